package id.org.galvoria

import android.support.v7.widget.RecyclerView
import android.view.View
import com.jakewharton.rxbinding.support.v7.widget.dataChanges
import id.org.galvoria.feature.home.HomeActivity
import id.org.galvoria.feature.info.InfoAdapter
import id.org.galvoria.feature.intro.IntroductionActivity
import id.org.galvoria.feature.intro.SecondIntroductionActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.feature.register.RegisterActivity
import id.org.galvoria.feature.splashscreen.SplashScreenActivity
import id.org.galvoria.helper.IAISave
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    @Test
    fun splashOpensIntroAfterItsDelayWithThePlayerIdStored() {
        val splash = launch(SplashScreenActivity::class.java).get()
        assertTrue(IAISave.instance().getString("player_id").isNotEmpty())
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

        IAISave.instance().saveBoolean("is_login", true)
        launch(SecondIntroductionActivity::class.java).get().findViewById<View>(R.id.relContinue).performClick()
        assertEquals(HomeActivity::class.java.name, nextActivity()?.component?.className)
    }

    @Test
    fun registerConfirmationBackClosesAndContinueOpensLogin() {
        val register = launch(RegisterActivity::class.java).get()
        register.findViewById<View>(R.id.relContinue).performClick()
        val dialog = ShadowDialog.getLatestDialog()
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
        assertEquals(listOf(adapter, adapter), seen)
    }
}
