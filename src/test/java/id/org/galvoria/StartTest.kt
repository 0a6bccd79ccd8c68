/*
 * Covers the screens before sign-in and a few helpers. These are the splash delay, the
 * introduction screens' continue button, the register confirmation dialog, RxBinding's dataChanges
 * on InfoAdapter, and the update prompt driven by Firebase Remote Config values. promptOnIntro
 * publishes the remote values, waits for the update dialog on IntroductionActivity, then clears
 * the values again. A force value above the installed version hides the dialog's cancel button. An
 * installed version equal to the force value, or a force value that is not a number, leaves the
 * normal prompt with both buttons.
 */
package id.org.galvoria

import android.support.v7.widget.RecyclerView
import android.view.View
import com.jakewharton.rxbinding.support.v7.widget.dataChanges
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import id.org.galvoria.feature.home.HomeActivity
import id.org.galvoria.feature.info.InfoAdapter
import id.org.galvoria.feature.intro.IntroductionActivity
import id.org.galvoria.feature.intro.SecondIntroductionActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.feature.register.RegisterActivity
import id.org.galvoria.feature.splashscreen.SplashScreenActivity
import id.org.galvoria.helper.CommonConstant
import id.org.galvoria.helper.IAISave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    @Test
    fun splashOpensIntroAfterItsDelayWithThePlayerIdStored() {
        val splash = launch(SplashScreenActivity::class.java).get()
        // The player id is stored as soon as the splash launches, before any delay passes.
        assertTrue(IAISave.instance().getString("player_id").isNotEmpty())
        // Nothing has started after idleFor(2), but the intro has started after one more
        // idleFor(1). So the splash delay lies past the first idle and within the total of both.
        idleFor(2)
        assertNull(nextActivity())
        idleFor(1)
        assertEquals(IntroductionActivity::class.java.name, nextActivity()?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun continueOpensLoginWhenSignedOutAndHomeWhenSignedIn() {
        launch(IntroductionActivity::class.java).get().findViewById<View>(R.id.relContinue).performClick()
        assertEquals(LoginActivity::class.java.name, nextActivity()?.component?.className)

        // Setting is_login directly switches the continue target from Login to Home.
        IAISave.instance().saveBoolean("is_login", true)
        launch(SecondIntroductionActivity::class.java).get().findViewById<View>(R.id.relContinue).performClick()
        assertEquals(HomeActivity::class.java.name, nextActivity()?.component?.className)
    }

    @Test
    fun registerConfirmationBackClosesAndContinueOpensLogin() {
        val register = launch(RegisterActivity::class.java).get()
        register.findViewById<View>(R.id.relContinue).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // relBack closes the dialog without starting any activity. The second round uses the
        // dialog's own relContinue instead.
        dialog.findViewById<View>(R.id.relBack).performClick()
        assertFalse(dialog.isShowing)
        assertNull(nextActivity())

        register.findViewById<View>(R.id.relContinue).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.relContinue).performClick()
        assertEquals(LoginActivity::class.java.name, nextActivity()?.component?.className)
    }

    @Test
    fun dataChangesEmitsTheAdapterOnEachChange() {
        val adapter = InfoAdapter(app)
        val seen = ArrayList<RecyclerView.Adapter<*>>()
        adapter.dataChanges().subscribe { seen.add(it) }
        adapter.notifyDataSetChanged()
        // dataChanges emits the adapter once on subscription and again on notifyDataSetChanged, so
        // one change gives two entries of the same adapter.
        assertEquals(listOf(adapter, adapter), seen)
    }

    private fun promptOnIntro(vararg remote: Pair<String, String>): MaterialDialog {
        FirebaseRemoteConfig.publishRemoteValues(mapOf(*remote))
        // The finally block clears the published values even if the wait fails, so later tests
        // start without an update prompt.
        try {
            launch(IntroductionActivity::class.java)
            await { dialogText()?.startsWith("Versi baru") == true }
        } finally {
            FirebaseRemoteConfig.publishRemoteValues(emptyMap())
        }
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    @Test
    fun aForcedUpdateBlocksIntroAndOkOpensTheStore() {
        val dialog = promptOnIntro(CommonConstant.NOTIFY_FORCE_UPDATE to "10.5", CommonConstant.NOTIFY_NORMAL_UPDATE to "11.0")
        assertFalse(dialog.getActionButton(DialogAction.NEGATIVE).isShown)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("market://details?id=id.org.galvoria", nextActivity()?.dataString)
    }

    @Test
    fun aNormalUpdateOffersOkAndCancel() {
        // With only a normal update, cancel closes the dialog and starts no activity.
        val dialog = promptOnIntro(CommonConstant.NOTIFY_NORMAL_UPDATE to "10.1")
        dialog.getActionButton(DialogAction.NEGATIVE).performClick()
        assertFalse(dialog.isShowing)
        assertNull(nextActivity())
    }

    @Test
    fun anInstalledVersionAtTheForceThresholdIsNotBlocked() {
        // Setting the installed versionName to exactly 10.5 means the force threshold no longer
        // applies. The normal value 11.0 still prompts, now with cancel shown.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "10.5"
        val dialog = promptOnIntro(CommonConstant.NOTIFY_FORCE_UPDATE to "10.5", CommonConstant.NOTIFY_NORMAL_UPDATE to "11.0")
        assertTrue(dialog.getActionButton(DialogAction.NEGATIVE).isShown)
    }

    @Test
    fun aNonNumericForceValueLeavesTheNormalUpdate() {
        // The force value "baru" is not read as a version, so only the normal update at 10.1
        // applies and cancel is shown.
        val dialog = promptOnIntro(CommonConstant.NOTIFY_FORCE_UPDATE to "baru", CommonConstant.NOTIFY_NORMAL_UPDATE to "10.1")
        assertTrue(dialog.getActionButton(DialogAction.NEGATIVE).isShown)
    }
}
