/*
 * Shows one candidate's profile and runs the voting flow for that candidate: confirm, request an
 * OTP code, verify it, then cast the vote. When the launching intent has extras, five presenters
 * are attached to this activity, and each one reports back through the view callbacks below.
 * Tapping the vote button asks CheckingPresenter for the e-vote status. onEvoteIsRunning then
 * checks the stored "is_vote" flag and opens the confirmation dialog. Continue requests an OTP, a
 * successful request opens the OTP dialog, and a verified code leads to voteCandidate. A progress
 * dialog is shown before each request and hidden in the matching callback, and onDestroy detaches
 * every presenter.
 */
package id.org.galvoria.feature.vote.candidate

import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog

import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.vote.checking.CheckingPresenter
import id.org.galvoria.feature.vote.checking.CheckingView
import id.org.galvoria.feature.vote.otp.OTPPresenter
import id.org.galvoria.feature.vote.otp.OTPView
import id.org.galvoria.feature.vote.voting.VotePresenter
import id.org.galvoria.feature.vote.voting.VoteView
import id.org.galvoria.feature.vote.voting.check.CheckVotePresenter
import id.org.galvoria.feature.vote.voting.check.CheckVoteView
import id.org.galvoria.helper.CommonConstant
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Candidate

import kotlinx.android.synthetic.main.activity_detail_candidate.*

import org.rumahzakat.sharinghappiness.helper.AppStatus

class DetailCandidateActivity : BaseActivity(),
    CandidateView,
    OTPView,
    VoteView,
    CheckingView,
    CheckVoteView
{
    // Bundle.getInt returns 0 when the key is absent, so a missing id is requested as candidate 0.
    private var candidateId: Int? = 0
    // Stays null until onCandidateProfileReceive delivers a profile, and both the confirmation
    // dialog and the vote call are skipped while it is null.
    private var candidate: Candidate? = null

    private var candidatePresenter: CandidatePresenter? = null
    private var otpPresenter: OTPPresenter? = null
    private var votePresenter : VotePresenter? = null
    private var checkVotePresenter : CheckVotePresenter? = null
    private var checkingPresenter : CheckingPresenter? = null

    // Holds the last OTP dialog built, so that a verified code can dismiss it from
    // onVerifyOTPStatusReceived.
    private var dialogOtp: Dialog? = null

    // Guards onRequestOTPSuccess so that a resend while the OTP dialog is open does not stack a
    // second dialog.
    private var isDialogOTPShow: Boolean = false

    override fun getResourceLayout(): Int {
        return R.layout.activity_detail_candidate
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        mToolbar.title = ""
        setupToolbar(mToolbar, true)

        // Presenters are created only inside handleIntent, so without extras every presenter stays
        // null and all the ?. calls below do nothing.
        handleIntent()
        actionClicked()
    }

    private fun handleIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            candidateId = bundle.getInt(CommonConstant.CANDIDATE_ID)

            setupPresenter()
        }
    }

    private fun setupPresenter() {
        candidatePresenter = CandidatePresenter()
        candidatePresenter?.attachView(this)
        candidatePresenter?.getDetailCandidate(candidateId)

        otpPresenter = OTPPresenter()
        otpPresenter?.attachView(this)

        votePresenter = VotePresenter()
        votePresenter?.attachView(this)

        checkVotePresenter= CheckVotePresenter()
        checkVotePresenter?.attachView(this)

        // This progress dialog is closed by onHasVoteReceive or onReceiveHasVoteFailed, and the
        // returned status is not used.
        showProgressDialog()
        checkVotePresenter?.checkHasVote()

        checkingPresenter= CheckingPresenter()
        checkingPresenter?.attachView(this)
    }

    // Stores the candidate first, so the campaign link, confirmation and vote can use it, and then
    // fills the views.
    private fun setData(data: Candidate){
        candidate = data

        if(data.photo != null){
            imgCandidate.setImageURI(CommonUtils.buildPhotoUrl(data.photo.toString()))
        }

        tvName.text = data.candidateName

        // the position is only updated when the candidate has at least one job entry
        if(data.job != null){
            if(!data.job!!.isNullOrEmpty()){

                // Uses the first job entry unless it is empty; for example, ["Treasurer",
                // "Member"] shows "Treasurer" and [""] shows "-".
                val position = if(data.job != null && data.job?.get(0)?.length!! > 0){
                    data.job?.get(0)
                }else{
                    "-"
                }

                tvPosition.text = position
            }
        }

        tvMission.text = data.mission
        tvVision.text = data.vision

        // With a campaign, the text is underlined and formatted into the campaign string so it
        // reads as a link, and actionClicked opens it.
        if(data.campaign!=null){
            tvCampaign.paintFlags = tvCampaign.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvCampaign.text = java.lang.String.format(resources.getString(R.string.txt_campaign_content), data.campaign)
        }else{
            tvCampaign.text = "Tidak ada"
        }
    }

    private fun dialogConfirmation(){
        val dialogConfirm = Dialog(this, R.style.CustomDialog)
        dialogConfirm.setCancelable(false)
        dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogConfirm.setContentView(R.layout.dialog_vote_confirmation)

        val votingInfo: TextView = dialogConfirm.findViewById(R.id.tvVoteInfo)
        val message = java.lang.String.format(resources.getString(R.string.txt_vote_confirm), candidate?.number)
        votingInfo.text = message

        val mContinue: RelativeLayout = dialogConfirm.findViewById(R.id.relContinue)
        // The confirmation closes only when online; offline, it stays open with a toast so the
        // user can retry.
        mContinue.setOnClickListener {
            if(AppStatus.getInstance(this).isOnline){

                dialogConfirm.dismiss()
                showProgressDialog()
                otpPresenter?.requestOTPCode()

            }else{
                showToast(getString(R.string.txt_offline))
            }
        }

        val mBack: RelativeLayout = dialogConfirm.findViewById(R.id.relBack)
        mBack.setOnClickListener {
            dialogConfirm.dismiss()
        }

        dialogConfirm.show()
    }

    // Builds a non-cancelable OTP entry dialog whose Submit verifies the typed code, Back closes
    // it, and Resend requests a new code.
    private fun dialogVerifyOTP(){
        val dialogOTP = Dialog(this, R.style.CustomDialog)
        dialogOTP.setCancelable(false)
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogOTP.setContentView(R.layout.dialog_otp)

        val tvSubmit : TextView = dialogOTP.findViewById(R.id.tvSubmit)
        tvSubmit.setOnClickListener {

            // An empty code is rejected locally with a toast, so no request is sent and no
            // progress dialog is shown.
            if(dialogOTP.findViewById<EditText>(R.id.etOTPCode) != null && dialogOTP.findViewById<EditText>(R.id.etOTPCode).text.isNotEmpty()){

                if(AppStatus.getInstance(this).isOnline){

                    showProgressDialog()
                    otpPresenter?.verifyOTP(dialogOTP.findViewById<EditText>(R.id.etOTPCode).text.toString())

                }else{
                    showToast(getString(R.string.txt_offline))
                }
            }else{
                showToast("Kode OTP tidak boleh kosong")
            }

        }

        val tvBack : TextView = dialogOTP.findViewById(R.id.tvBack)
        tvBack.setOnClickListener {
            dialogOTP.dismiss()
            // Clearing the flag lets the next successful OTP request open a fresh dialog.
            isDialogOTPShow = false
        }

        val tvResendOTP : TextView  = dialogOTP.findViewById(R.id.tvResendOTP)
        // Resend reuses the open dialog: onRequestOTPSuccess only toasts, because isDialogOTPShow
        // is already true.
        tvResendOTP.setOnClickListener {

            showProgressDialog()
            otpPresenter?.requestOTPCode()
        }

        dialogOTP.show()
        // Stays true until a verified code or Back closes the dialog.
        isDialogOTPShow = true
        dialogOtp = dialogOTP
    }

    // Called after both the first request from the confirmation dialog and each resend, and it
    // opens the OTP dialog only for the first.
    override fun onRequestOTPSuccess(message: String?) {
        hideProgressDialog()

        showToast(message.toString())

        if(!isDialogOTPShow){
            dialogVerifyOTP()
        }

    }

    override fun onRequestOTPFailed(message: String?) {
        hideProgressDialog()

        showToast(message.toString())
    }

    // A null or false status counts as a wrong code. After a true status, the progress dialog from
    // Submit stays up through voteCandidate until onVoteSuccess or onVoteFailed hides it.
    override fun onVerifyOTPStatusReceived(status: Boolean?) {
        if(status != null && status){

            // On a verified code while offline, the progress dialog shown for verification is
            // hidden and the OTP dialog stays open.
            if(AppStatus.getInstance(this).isOnline){

                dialogOtp?.dismiss()
                isDialogOTPShow = false

                if(candidate != null){
                    votePresenter?.voteCandidate(candidate?.candidateId!!)
                }

            }else{
                hideProgressDialog()
                showToast(getString(R.string.txt_offline))
            }

        }else{
            hideProgressDialog()

            showToast("Kode OTP salah")
        }
    }

    override fun onVerifyOTPFailed(message: String?) {
        hideProgressDialog()

        showToast(message.toString())
    }

    override fun onVoteSuccess(message: String?) {
        hideProgressDialog()
        showToast(message.toString())
    }

    // Only closes the progress dialog from setupPresenter; voting is still allowed whatever the
    // status is.
    override fun onHasVoteReceive(status: Boolean?) {
        hideProgressDialog()
    }

    override fun onReceiveHasVoteFailed(message: String?) {
        hideProgressDialog()
    }

    // Shows the failure text in a modal with a single OK button instead of a toast.
    override fun onVoteFailed(message: String?) {
        hideProgressDialog()

        MaterialDialog.Builder(this)
            .titleColorRes(R.color.textDark)
            .backgroundColorRes(R.color.white)
            .positiveColorRes(R.color.colorPrimaryDark)
            .content(message.toString())
            .positiveText("OK")
            .onPositive { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // Reached after the vote button's status check. If "is_vote" is false and a profile has
    // loaded, it opens the confirmation dialog; with no profile it only hides the progress dialog.
    override fun onEvoteIsRunning() {
        hideProgressDialog()

        val save = IAISave.instance()
        if(!save.getBoolean("is_vote")){
            if(candidate != null){
                dialogConfirmation()
            }
        }else{
            showToast("Anda telah melakukan vote")
        }
    }

    // This leaves the progress dialog from the vote button up; hiding it is left to
    // onEvoteIsRunning.
    override fun onCheckingSuccess(message: String?) {

    }

    // Hides the progress dialog from the vote button, and it toasts only when a message is
    // present.
    override fun onCheckingFailed(message: String?) {
        hideProgressDialog()

        if(message != null){
            showToast(message)
        }
    }

    override fun getContext(): Context {
        return this
    }

    // This list callback and onFailedReceiveCandidate come from CandidateView and are left empty,
    // because this screen only requests one candidate's detail.
    override fun onCandidateReceive(
        candidates: List<Candidate>?,
        message: String?
    ) {

    }

    override fun onFailedReceiveCandidate(message: String?) {

    }

    // A null profile is ignored, so the views keep their layout defaults and candidate stays null.
    override fun onCandidateProfileReceive(candidate: Candidate?) {
        if(candidate != null){
            setData(candidate)
        }
    }

    private fun actionClicked() {
        // The link opens only after a profile with a campaign has loaded.
        tvCampaign.setOnClickListener {
            if(candidate != null && candidate?.campaign != null){
                CommonUtils.openWebPage(candidate?.campaign.toString(), this)
            }
        }

        relVote.setOnClickListener {
            // Starts the vote chain; the progress dialog shown here is hidden by onEvoteIsRunning
            // or onCheckingFailed.
            showProgressDialog()
            checkingPresenter?.checkEvoteStatus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each presenter is detached so none of them calls back into a destroyed activity, and ?.
        // handles the case where the intent had no extras and no presenter was created.
        candidatePresenter?.detachView()
        checkVotePresenter?.detachView()
        otpPresenter?.detachView()
        votePresenter?.detachView()
        checkingPresenter?.detachView()
    }
}
