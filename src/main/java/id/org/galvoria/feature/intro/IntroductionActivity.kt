/*
 * Shows the first introduction screen and checks the installed app version against thresholds from
 * Firebase Remote Config each time the screen comes to the foreground. onResume runs
 * firebaseConfig, which sets up the shared mFirebaseRemoteConfig field, loads XML defaults and
 * starts a fetch. The fetch's completion listener calls showDialogUpdates, which reads thresholds
 * and messages from that same field. A blocking update prompt takes precedence over an optional
 * one. The continue button routes to home or to login, depending on a saved login flag.
 */
package id.org.galvoria.feature.intro

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.helper.CommonConstant
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.helper.IAISave

class IntroductionActivity : BaseActivity() {

    override fun getResourceLayout(): Int = R.layout.activity_intro_one

    override fun onViewReady(savedInstanceState: Bundle?) {

        // The "is_login" flag is read when the button is tapped, not when the view is set up, so a
        // later change to it applies on the next tap.
        findViewById<RelativeLayout>(R.id.relContinue).setOnClickListener {
            if (IAISave.instance().getBoolean("is_login")) {
                gotoHome()
            } else {
                // This activity is not finished here, so it stays on the back stack beneath the
                // login screen.
                val intent = Intent(this@IntroductionActivity, LoginActivity::class.java)
                startActivity(intent)

            }
        }






    }


    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning from the store or the login screen starts
        // another fetch, and the prompt appears again if the version is still below a threshold.
        firebaseConfig()

    }


    private fun firebaseConfig(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()

        mFirebaseRemoteConfig?.setConfigSettings(configSettings)
        mFirebaseRemoteConfig?.info?.configSettings?.isDeveloperModeEnabled!!

        mFirebaseRemoteConfig?.setDefaults(R.xml.remote_config_defaults)
        // A cache expiration of 0 seconds asks the service for fresh values on every call instead
        // of reusing an earlier fetch.
        mFirebaseRemoteConfig?.fetch(0)
                ?.addOnCompleteListener(this) { task ->
                    if (task.isSuccessful) {
                        // Fetched values reach getString only after activation. When the fetch
                        // fails, nothing is activated, so the lookups use the previously active
                        // values or the XML defaults.
                        mFirebaseRemoteConfig?.activateFetched()

                    }

                    // This call sits outside the success check, so the version check runs even
                    // when the fetch failed.
                    showDialogUpdates()
                }
    }


    private fun showDialogUpdates() {

        // Installed version compared against the remote config thresholds
        val appVersionName = packageManager.getPackageInfo(packageName, 0).versionName.toDouble()
        // A value of 0.0 means "no threshold". It stays 0.0 when the key is empty or unparsable,
        // and the checks below skip a zero threshold.
        var forceUpdate = 0.0
        var normalUpdate = 0.0
        val force = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_FORCE_UPDATE)
        if (force != null && !mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_FORCE_UPDATE)!!.isEmpty()) {
            try {
                // As with the normal threshold, a non-numeric value is caught and leaves forceUpdate
                // at 0.0, which disables the blocking prompt.
                forceUpdate = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_FORCE_UPDATE)?.toDouble() ?: 0.0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val standard = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_NORMAL_UPDATE)

        if (standard != null && !mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_NORMAL_UPDATE)!!.isEmpty()) {
            try {
                normalUpdate = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_NORMAL_UPDATE)?.toDouble() ?: 0.0
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        Log.d("REMOTECONFIG", "forceUpdate : " + mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_FORCE_UPDATE) + ", normalUpdate : " + normalUpdate)

        // Example: an installed "1.4" parses to 1.4. With force "1.5", the blocking dialog shows
        // and the return skips the normal check. With force empty and normal "1.5", the optional
        // dialog shows instead.
        if (forceUpdate != 0.0 && appVersionName < forceUpdate) {
            try {
                val forceMessage = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_FORCE_MESSAGE)
                        .toString()

                // The dialog is not cancelable and has only a positive button, so the user can
                // leave it only through the store link, which opens after the dialog is dismissed.
                MaterialDialog.Builder(this)
                        .titleColorRes(R.color.black)
                        .backgroundColorRes(R.color.white)
                        .positiveColorRes(R.color.colorPrimary)
                        .cancelable(false)
                        .title("INFO")
                        .content(forceMessage)
                        .positiveText("OK")
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                                CommonUtils.openAppInStore(this@IntroductionActivity)

                            }
                        })
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }
        else

            if (normalUpdate != 0.0 && appVersionName < normalUpdate) {
            try {

                val updateMessage = mFirebaseRemoteConfig?.getString(CommonConstant.NOTIFY_NORMAL_MESSAGE)
                        .toString()
                MaterialDialog.Builder(this)
                        .titleColorRes(R.color.black)
                        .backgroundColorRes(R.color.white)
                        .positiveColorRes(R.color.colorPrimary)
                        .negativeColorRes(R.color.colorPrimary)
                        .cancelable(false)
                        .title(" INFO")
                        .content(updateMessage)
                        .positiveText("OK")
                        .negativeText("CANCEL")
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                                CommonUtils.openAppInStore(this@IntroductionActivity)

                            }
                        })
                        .onNegative(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                dialog.dismiss()
                            }
                        })
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return
        }


    }

    /**
     * Null until the first firebaseConfig call. The ?. chains in showDialogUpdates depend on it
     * being set before the fetch listener fires.
     */
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
}
