/*
 * Lists the candidates for a vote and runs the voting flow behind a vote tap. The tap starts an
 * e-vote status check, then a has-voted check, then a confirmation dialog, an OTP request, OTP
 * verification and finally the vote itself. Each step is started from a click handler and answered
 * by a presenter callback on one of the implemented view interfaces, so control hops back and
 * forth between them. Fields carry state across those hops: the tapped candidate, a flag marking
 * that a has-voted answer belongs to a tap, and the open OTP dialog. Presenters are recreated on
 * each resume and detached on destroy.
 */
package id.org.galvoria.feature.vote.candidate

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window

import com.afollestad.materialdialogs.MaterialDialog
import com.jcodecraeer.xrecyclerview.XRecyclerView

import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.vote.checking.CheckingPresenter
import id.org.galvoria.feature.vote.checking.CheckingView
import id.org.galvoria.feature.vote.count.CountActivity
import id.org.galvoria.feature.vote.otp.OTPPresenter
import id.org.galvoria.feature.vote.otp.OTPView
import id.org.galvoria.feature.vote.voting.VotePresenter
import id.org.galvoria.feature.vote.voting.VoteView
import id.org.galvoria.feature.vote.voting.check.CheckVotePresenter
import id.org.galvoria.feature.vote.voting.check.CheckVoteView
import id.org.galvoria.helper.CommonConstant
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Candidate

import kotlinx.android.synthetic.main.activity_candidate.*
import kotlinx.android.synthetic.main.dialog_otp.*
import kotlinx.android.synthetic.main.dialog_vote_confirmation.*

import org.rumahzakat.sharinghappiness.helper.AppStatus

class CandidateActivity : BaseActivity(), CandidateView, CheckVoteView, OTPView, VoteView, CheckingView,
        CandidateItemView.OnActionListener {

    private var adapter: CandidateAdapter? = null
    private var candidatePresenter: CandidatePresenter? = null
    private var checkVotePresenter: CheckVotePresenter? = null
    private var otpPresenter: OTPPresenter? = null
    private var votePresenter: VotePresenter? = null
    private var checkingPresenter: CheckingPresenter? = null
    /**
     * Set to 1 on pull-refresh and not advanced anywhere here, so every non-empty result rebuilds
     * the adapter and replaces the list.
     */
    private var currentPage = 1
    /**
     * True while the OTP dialog is open, so that a resend does not build a second dialog; it is
     * cleared by Back and by a verified code.
     */
    private var isDialogOTPShow = false
    private var dialogOtp: Dialog? = null
    /**
     * Tells onHasVoteReceive whether its answer follows a vote tap, which continues the flow, or
     * the check made on resume, which only toggles linVote.
     */
    private var isVoteClicked = false
    private var candidate: Candidate? = null
    /**
     * Reloaded from IAISave on every resume; when it is empty the candidates are not requested and
     * the empty state is shown.
     */
    private var currentPeriode = ""

    override fun onCandidateProfileReceive(candidate: Candidate?) {}

    override fun getResourceLayout(): Int = R.layout.activity_candidate

    override fun onViewReady(savedInstanceState: Bundle?) {

        // indeterminateTintList only exists from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
        }

        mToolbar.title = ""
        setupToolbar(mToolbar, true)

        relCount.setOnClickListener {
            val intent = Intent(this@CandidateActivity, CountActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Presenters are rebuilt on every resume, so the list and voted state reload each time the
     * screen returns to front; the previous ones are detached first.
     */
    override fun onResume() {
        super.onResume()
        setupPresenter()
    }

    private fun setupPresenter() {
        currentPeriode = "${IAISave.instance().getString("vote_periode")}"
        // The old presenters are detached before being replaced, so each resume works with exactly
        // one set.
        candidatePresenter?.detachView()
        checkVotePresenter?.detachView()
        otpPresenter?.detachView()
        votePresenter?.detachView()
        checkingPresenter?.detachView()
        candidatePresenter = CandidatePresenter()
        candidatePresenter?.attachView(this)

        checkVotePresenter = CheckVotePresenter()
        checkVotePresenter?.attachView(this)



        // When offline, nothing is loaded and no progress dialog is shown, but the OTP, vote and
        // checking presenters below are still created for later taps.
        if (AppStatus.getInstance(this).isOnline()) {
            // This progress dialog is hidden by the has-vote callbacks; the candidate callbacks
            // hide only progressBar.
            showProgressDialog()

            if (currentPeriode.isNotEmpty()) {
                candidatePresenter?.getCandidates()
            } else {
                emptyState.visibility = View.VISIBLE
                candidateList.visibility = View.GONE
            }

            // Runs with isVoteClicked false, so the answer only shows or hides linVote.
            checkVotePresenter?.checkHasVote()
        } else {
            showToast(getString(R.string.txt_offline))
        }

        otpPresenter = OTPPresenter()
        otpPresenter?.attachView(this)

        votePresenter = VotePresenter()
        votePresenter?.attachView(this)

        checkingPresenter = CheckingPresenter()
        checkingPresenter?.attachView(this)
    }

    /**
     * Builds a fresh adapter each time; pull-to-refresh is on, and load-more is off with an empty
     * onLoadMore.
     */
    private fun initCandidate(){
        adapter = CandidateAdapter(this)
        adapter?.setOnActionListener(this)
        candidateList.setUpAsList()
        candidateList.adapter = adapter
        candidateList.setPullRefreshEnabled(true)
        candidateList.setLoadingMoreEnabled(false)
        candidateList.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh restarts from page 1, so setData clears the adapter before adding.
                currentPage = 1
                candidatePresenter?.getCandidates()
            }

            override fun onLoadMore() {
            }
        })
    }

    /**
     * Null data is ignored; on page 1 the old items are cleared first, so a refresh replaces the
     * list instead of appending to it.
     */
    private fun setData(data: List<Candidate>?) {
        if (data != null) {
            if (currentPage == 1) {
                emptyState.visibility = View.GONE
                candidateList.visibility = View.VISIBLE
                if (adapter != null) {
                    adapter?.clear()
                }
            }
            adapter?.add(data)
        }
    }

    /**
     * A non-cancelable dialog. Continue dismisses it and requests an OTP, whose success callback
     * opens the OTP dialog. When offline it stays open and shows a toast.
     */
    private fun dialogConfirmation() {

        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_vote_confirmation)

        // The candidate's number fills the placeholder of txt_vote_confirm; onHasVoteReceive only
        // opens this dialog when candidate is set.
        dialog.tvVoteInfo.text = String.format(resources.getString(R.string.txt_vote_confirm), candidate?.number)

        dialog.relContinue.setOnClickListener {
            if (AppStatus.getInstance(this).isOnline()) {
                dialog.dismiss()
                showProgressDialog()
                otpPresenter?.requestOTPCode()
            } else {
                showToast(getString(R.string.txt_offline))
            }
        }

        dialog.relBack.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Stays open across wrong codes and resends; it closes only through Back or a verified code in
     * onVerifyOTPStatusReceived, which reaches it through dialogOtp.
     */
    private fun dialogVerifyOTP() {

        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_otp)

        dialog.tvSubmit.setOnClickListener {
            // An empty code is rejected with a toast before the connectivity check.
            if (dialog.etOTPCode != null && dialog.etOTPCode.text.length > 0) {
                if (AppStatus.getInstance(this).isOnline()) {
                    showProgressDialog()
                    otpPresenter?.verifyOTP(dialog.etOTPCode.text.toString())
                } else {
                    showToast(getString(R.string.txt_offline))
                }
            } else {
                showToast("Kode OTP tidak boleh kosong")
            }
        }

        dialog.tvBack.setOnClickListener {
            dialog.dismiss()
            isDialogOTPShow = false
        }

        // A resend goes back through onRequestOTPSuccess, which skips building a dialog because
        // isDialogOTPShow is already true.
        dialog.tvResendOTP.setOnClickListener {
            showProgressDialog()
            otpPresenter?.requestOTPCode()
        }


        isDialogOTPShow = true
        dialog.show()
        dialogOtp = dialog
    }

    override fun onCandidateReceive(candidates: List<Candidate>?, message: String?) {
        progressBar.visibility = View.GONE
        // A null or empty list shows the empty state, with the server message when one is given.
        if (candidates != null && candidates.isNotEmpty()) {
            emptyState.visibility = View.GONE
            candidateList.visibility = View.VISIBLE
            // Page 1 means a first load or a refresh, so the adapter is rebuilt before the data is
            // added.
            if (currentPage == 1) {
                initCandidate()
            }
            setData(candidates)
            candidateList.refreshComplete()
            candidateList.loadMoreComplete()
        } else {
            emptyState.visibility = View.VISIBLE
            candidateList.visibility = View.GONE
            if (message != null) {
                tvEmpty.text = message
            }
        }
    }

    override fun onFailedReceiveCandidate(message: String?) {
        progressBar.visibility = View.GONE
        emptyState.visibility = View.VISIBLE
        candidateList.visibility = View.GONE
        if (message != null) {
            tvEmpty.text = message
        }
        showToast("${message}")
        candidateList.refreshComplete()
        candidateList.loadMoreComplete()
    }

    /**
     * True means the user has already voted, so linVote is shown. On the tap path a voted user
     * gets a toast and an unvoted user gets the confirmation; for example, a tap answered with
     * false opens dialogConfirmation. The flag is reset in both branches so that the next
     * background check opens no dialog.
     */
    override fun onHasVoteReceive(status: Boolean?) {
        hideProgressDialog()
        if (status != null && status == true) {
            linVote.visibility = View.VISIBLE

            if (isVoteClicked) {
                showToast("Anda telah melakukan vote")
                isVoteClicked = false
            }

        } else {
            linVote.visibility = View.GONE

            if (isVoteClicked) {
                if (candidate != null) {
                    dialogConfirmation()
                }
                isVoteClicked = false
            }
        }
    }

    /**
     * When the check fails, the locally saved "is_vote" flag decides whether linVote is shown.
     */
    override fun onReceiveHasVoteFailed(message: String?) {
        hideProgressDialog()
        if (IAISave.instance().getBoolean("is_vote")) {
            linVote.visibility = View.VISIBLE
        } else {
            linVote.visibility = View.GONE
        }
    }

    /**
     * Serves both the first request from the confirmation dialog and resends from the OTP dialog;
     * only the first one opens the OTP dialog.
     */
    override fun onRequestOTPSuccess(message: String?) {
        hideProgressDialog()
        showToast("${message}")
        if (!isDialogOTPShow) {
            dialogVerifyOTP()
        }
    }

    override fun onRequestOTPFailed(message: String?) {
        hideProgressDialog()
        showToast("${message}")
    }

    /**
     * The progress dialog stays open on success until the vote result arrives; it is hidden here
     * on a wrong code, or when the device went offline, where the OTP dialog stays open.
     */
    override fun onVerifyOTPStatusReceived(status: Boolean?) {
        if (status != null && status == true) {
            if (AppStatus.getInstance(this).isOnline()) {
                dialogOtp?.dismiss()
                isDialogOTPShow = false
                // Votes for the candidate stored in onVoteClicked.
                if (candidate != null){
                    votePresenter?.voteCandidate(candidate?.candidateId!!)
                }
            } else {
                hideProgressDialog()
                showToast(getString(R.string.txt_offline))
            }
        } else {
            hideProgressDialog()
            showToast("Kode OTP salah")
        }
    }

    override fun onVerifyOTPFailed(message: String?) {
        hideProgressDialog()
        showToast("${message}")
    }

    /**
     * A successful vote shows linVote directly, without asking the server again.
     */
    override fun onVoteSuccess(message: String?) {
        hideProgressDialog()
        showToast("${message}")
        linVote.visibility = View.VISIBLE
    }

    /**
     * The failure message appears in a MaterialDialog that closes on OK.
     */
    override fun onVoteFailed(message: String?) {
        hideProgressDialog()
        MaterialDialog.Builder(this)
                .titleColorRes(R.color.textDark)
                .backgroundColorRes(R.color.white)
                .positiveColorRes(R.color.colorPrimaryDark)
                .content("${message}")
                .positiveText("OK")
                .onPositive({ dialog, _ ->
                    dialog.dismiss()
                })
                .show()
    }

    /**
     * Voting is open, so the flow moves to the has-voted check; isVoteClicked is still true, so
     * onHasVoteReceive continues the tap flow.
     */
    override fun onEvoteIsRunning() {
        checkVotePresenter?.checkHasVote()
    }

    /**
     * Does nothing; the vote flow continues only through onEvoteIsRunning.
     */
    override fun onCheckingSuccess(message: String?) {
    }

    /**
     * Ends the tap flow by hiding the progress dialog shown in onVoteClicked.
     */
    override fun onCheckingFailed(message: String?) {
        hideProgressDialog()

        if (message != null) {
            showToast(message)
        }
    }

    override fun getContext(): Context = this

    /**
     * Opens the detail screen with the candidate id under CommonConstant.CANDIDATE_ID.
     */
    override fun onDetailClicked(view: CandidateItemView) {
        val intent = Intent(this@CandidateActivity, DetailCandidateActivity::class.java)
        intent.putExtra(CommonConstant.CANDIDATE_ID, view.getData().candidateId)
        startActivity(intent)
    }

    /**
     * Starts the vote flow: it stores the tapped candidate, marks the tap, shows progress and
     * checks the e-vote status. The position argument is not used.
     */
    override fun onVoteClicked(view: CandidateItemView, position: Int) {
        candidate = view.getData()

        isVoteClicked = true
        showProgressDialog()
        checkingPresenter?.checkEvoteStatus()

    }

    /**
     * Detaches all five presenters when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        candidatePresenter?.detachView()
        checkVotePresenter?.detachView()
        otpPresenter?.detachView()
        votePresenter?.detachView()
        checkingPresenter?.detachView()
    }

}
