/*
 * Drives the account screens under Robolectric against the portal server that AppTest starts for
 * each test: splash routing for signed-in and stale sessions, logout from settings, and
 * change-password checks and requests. Most tests first sign in through the login screen, launch a
 * screen, act on its views, then poll with await until the next started activity or the latest
 * toast shows the outcome. Stored is_login and token values are read back to check what a sign-out
 * removed.
 */
package id.org.galvoria

import id.org.galvoria.feature.intro.IntroductionActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.feature.settings.SettingActivity
import id.org.galvoria.feature.settings.profile.ChangePasswordActivity
import id.org.galvoria.feature.splashscreen.SplashScreenActivity
import id.org.galvoria.helper.IAISave
import kotlinx.android.synthetic.main.activity_change_password.*
import kotlinx.android.synthetic.main.activity_settings.*
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class AccountTest : AppTest() {

    @Test
    fun splashFetchesTheProfileOfASignedInUserThenOpensIntro() {
        signIn()
        launch(SplashScreenActivity::class.java)
        // Splash works asynchronously, so await keeps running the main looper until intro is
        // started.
        await { nextActivity()?.component?.className == IntroductionActivity::class.java.name }
        assertTrue(IAISave.instance().getBoolean("is_login"))
    }

    @Test
    fun splashLogsOutAProfileWithoutPlayerId() {
        // a session opened elsewhere, with no push player id
        val form = FormBody.Builder().add("email", "andi@example.com").add("password", "andi12345").add("player_id", "").build()
        val answer = OkHttpClient().newCall(Request.Builder().url(portal.baseUrl() + "auth/login").post(form).build()).execute().body()!!.string()
        // Takes the token from the raw JSON reply and stores it as a signed-in session would.
        IAISave.instance().saveString("token", Regex("\"token\":\"([^\"]+)\"").find(answer)!!.groupValues[1])
        IAISave.instance().saveBoolean("is_login", true)

        launch(SplashScreenActivity::class.java)
        await { nextActivity()?.component?.className == LoginActivity::class.java.name }
        assertFalse(IAISave.instance().getBoolean("is_login"))
        // getString reads a removed key as "", so this proves the token was removed.
        assertEquals("", IAISave.instance().getString("token"))
    }

    @Test
    fun settingsLogoutForgetsTheUserAndOpensLogin() {
        signIn()
        launch(SettingActivity::class.java).get().relLogout.performClick()
        // signIn cleared earlier launches, so the next started activity comes from the logout
        // click.
        assertEquals(LoginActivity::class.java.name, nextActivity()?.component?.className)
        assertFalse(IAISave.instance().getBoolean("is_login"))
    }

    @Test
    fun changePasswordChecksTheFieldsThenSavesAndClearsThem() {
        signIn()
        val screen = launch(ChangePasswordActivity::class.java).get()
        screen.relSave.performClick()
        // With every field empty, the old password gets the error.
        assertEquals("Tidak boleh kosong", screen.etOldPassword.error)

        screen.etOldPassword.setText("rahasia123")
        screen.etNewPassword.setText("baru12345")
        screen.etConfirmPassword.setText("baru12346")
        screen.relSave.performClick()
        // Matching is checked on a 9-character new password that differs from its confirmation by
        // one letter.
        assertEquals("Password tidak sama", screen.etConfirmPassword.error)

        screen.etNewPassword.setText("baru")
        screen.etConfirmPassword.setText("baru")
        screen.relSave.performClick()
        // "baru" matches its confirmation but has 4 characters, below the minimum of 8.
        assertEquals("Minimum 8 karakter", screen.etNewPassword.error)

        screen.etOldPassword.setText("salah1234")
        screen.etNewPassword.setText("baru12345")
        screen.etConfirmPassword.setText("baru12345")
        screen.relSave.performClick()
        // Correct fields with a wrong old password reach the portal, whose rejection comes back as
        // a toast.
        awaitToast("Password lama salah")

        screen.etOldPassword.setText("rahasia123")
        screen.relSave.performClick()
        awaitToast("Password berhasil diubah")
        assertEquals("", screen.etOldPassword.text.toString())
        assertEquals("", screen.etNewPassword.text.toString())
    }

    @Test
    fun leavingChangePasswordDropsTheRunningRequest() {
        signIn()
        val controller = launch(ChangePasswordActivity::class.java)
        val screen = controller.get()
        screen.etOldPassword.setText("rahasia123")
        screen.etNewPassword.setText("baru12345")
        screen.etConfirmPassword.setText("baru12345")
        screen.relSave.performClick()
        // The screen is destroyed while the request is running; the sleep lets the portal answer
        // and idleFor runs any callback that was posted, so a success toast here would mean the
        // request was not dropped.
        controller.pause().stop().destroy()
        Thread.sleep(500)
        idleFor(1)
        assertNotEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast())
    }
}
