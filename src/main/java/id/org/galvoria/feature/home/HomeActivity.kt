/*
 * Home screen that routes buttons to other screens. The vote button first calls
 * CheckingPresenter.getPeriode and then opens CandidateActivity once the check answers. The
 * activity is the presenter's CheckingView: the presenter is attached in onViewReady and detached
 * in onDestroy, and the progress dialog shown on click is hidden in either callback.
 */
package id.org.galvoria.feature.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.info.InfoActivity
import id.org.galvoria.feature.settings.SettingActivity
import id.org.galvoria.feature.settings.profile.ProfileActivity
import id.org.galvoria.feature.vote.candidate.CandidateActivity
import id.org.galvoria.feature.vote.checking.CheckingPresenter
import id.org.galvoria.feature.vote.checking.CheckingView
import id.org.galvoria.helper.CommonConstant
import kotlinx.android.synthetic.main.actvity_home.*

class HomeActivity : BaseActivity(), CheckingView {
    // Left empty, so this signal from the presenter has no effect here.
    override fun onEvoteIsRunning() {
    }

    private var checkingPresenter: CheckingPresenter? = null

    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null

    override fun getResourceLayout(): Int {
        return R.layout.actvity_home
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        mToolbar.title = ""
        // Launching InfoActivity here does not stop setup, so the home screen still finishes
        // building underneath.
        handleIntent()
        setupToolbar(mToolbar, false)
        setupPresenter()
        actionClick()
    }

    private fun handleIntent() {
        val extras = intent.extras
        // Any extras at all open InfoActivity, because both branches start the same screen.
        if (extras != null) {
            if (extras.getString(CommonConstant.NOTIFICATION_TYPE) == "inbox") {
                startActivity(Intent(this, InfoActivity::class.java))
            } else {
                startActivity(Intent(this, InfoActivity::class.java))
            }
        }
    }

    private fun setupPresenter() {
        // The presenter is created directly and attached before any click can call getPeriode.
        checkingPresenter = CheckingPresenter()
        checkingPresenter?.attachView(this)
    }

    private fun goToEvote() {
        startActivity(Intent(this, CandidateActivity::class.java))
    }



    // Success and failure both end the same way: the dialog is hidden and CandidateActivity is
    // opened.
    override fun onCheckingSuccess(message: String?) {
        hideProgressDialog()
        goToEvote()
    }

    override fun onCheckingFailed(message: String?) {
        hideProgressDialog()
        goToEvote()
    }

    override fun getContext(): Context {
        return this
    }

    private fun actionClick() {
        imgProfile.setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
        }
        btnCommunication.setOnClickListener {
            val intent = Intent(this, InfoActivity::class.java)
            startActivity(intent)
        }
        btnMarketPlace.setOnClickListener {
            showToast("SEGERA HADIR")
        }
        btnPublicService.setOnClickListener {
            showToast("SEGERA HADIR")

        }
        btnVote.setOnClickListener {
            // The dialog stays up until onCheckingSuccess or onCheckingFailed hides it.
            showProgressDialog()
            checkingPresenter?.getPeriode()
        }
        btnUpdateDatabase.setOnClickListener{
            val intent = Intent(this, ProfileActivity::class.java)
            startActivity(intent)
        }
        btnProjectInfo.setOnClickListener {
            showToast("SEGERA HADIR")
        }

        btnPublication.setOnClickListener{
            showToast("SEGERA HADIR")
        }
    }



    override fun onDestroy() {
        super.onDestroy()

        if (checkingPresenter != null) {
            // Detaching stops presenter callbacks from reaching a destroyed activity.
            checkingPresenter?.detachView()

        }
    }
}
