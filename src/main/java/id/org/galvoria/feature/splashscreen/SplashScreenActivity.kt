/*
 * Shows a splash screen, then routes the app to IntroductionActivity, checking the stored login
 * first. On start it tints the progress bar on Lollipop and later, and attaches a
 * ProfilePresenter. A logged-in user with a connection gets a profile request, and every other
 * case goes to the timed defaultAction route. Profile results come back through ProfileView
 * callbacks: a received profile is checked after 1500 ms, and a failure falls back to
 * defaultAction. All delayed routing is posted to one shared handler, which onDestroy clears along
 * with the presenter's view.
 */
package id.org.galvoria.feature.splashscreen

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.ProgressBar
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.intro.IntroductionActivity
import id.org.galvoria.feature.settings.profile.ProfilePresenter
import id.org.galvoria.feature.settings.profile.ProfileView
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.User
import org.rumahzakat.sharinghappiness.helper.AppStatus

class SplashScreenActivity : BaseActivity(), ProfileView {

    private var profilePresenter: ProfilePresenter? = null
    private val context: Context = this
    /**
     * One Handler carries both the 3000 ms and the 1500 ms routes, so the single
     * removeCallbacksAndMessages(null) in onDestroy cancels whichever is pending.
     */
    private val handler = Handler()

    override fun onViewReady(savedInstanceState: Bundle?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val bar = findViewById<ProgressBar>(R.id.progressBar)
            bar.indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#ffffff"))
        }

        // The presenter must be attached before getProfile, or its result would not reach this
        // activity's callbacks.
        setupPresenter()


        // Only a logged-in user who is online gets a profile check; offline or logged-out users
        // take the 3000 ms route directly.
        if (IAISave.instance().getBoolean("is_login")) {

            if (AppStatus.getInstance(this).isOnline) {
                profilePresenter?.getProfile()
            } else {
                defaultAction()
            }
        } else {
            defaultAction()
        }

    }

    private fun setupPresenter() {
        profilePresenter = ProfilePresenter()
        profilePresenter?.attachView(this)
    }

    private fun defaultAction() {
        handler.postDelayed({
            // The flags only pick a branch; each of the three branches starts
            // IntroductionActivity.
            if (IAISave.instance().getBoolean("is_intro_show")) {
                if (IAISave.instance().getBoolean("is_login")) {
                    startActivity(Intent(context, IntroductionActivity::class.java))
                } else {
                    startActivity(Intent(context, IntroductionActivity::class.java))
                }
            } else {
                startActivity(Intent(context, IntroductionActivity::class.java))
            }

            // Finishing removes the splash from the back stack once the next screen is started.
            finish()

        }, 3000)

    }

    /**
     * Change-password and profile-action callbacks play no part on the splash and are left empty.
     */
    override fun onChangePasswordFailed(message: String?) {

    }

    override fun onChangePasswordSuccess(message: String?) {

    }

    override fun onProfileActionFailed(message: String?) {

    }

    override fun onProfileActionSuccess(account: User?) {

    }

    override fun onProfileReceive(account: User?) {
        handler.postDelayed({
            if (account != null) {
                // A profile counts as usable only with a non-empty playerId; for example, playerId
                // "" or null leads to CommonUtils.logout instead of the intro screen.
                if (account.playerId != null && account.playerId!!.isNotEmpty()) {
                    startActivity(Intent(context, IntroductionActivity::class.java))
                    finish()
                } else {
                    CommonUtils.logout(context)
                }
            } else {
                CommonUtils.logout(context)
            }

        }, 1500)

    }

    /**
     * A cached profile is ignored here; only a fresh network result routes the user.
     */
    override fun onProfileReceiveFromCache(account: User?) {

    }

    /**
     * A failed profile request falls back to the same timed route as being offline.
     */
    override fun onFailedReceiveProfile(message: String?) {
        defaultAction()
    }

    override fun getContext(): Context {
        return context
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_splash_screen;
    }

    /**
     * Leaving the splash, by Back or otherwise, drops the pending route and the profile request.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        profilePresenter?.detachView()
    }


}
