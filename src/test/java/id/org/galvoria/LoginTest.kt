/*
 * Tests LoginActivity against the portal. The login helper fills in username and password and
 * clicks relLogin. The session stored in IAISave (is_login, user, token) is then checked. Field
 * checks run on the screen itself, and wrong credentials come back as a toast. An account on its
 * first login gets a change-password dialog, and is_login turns true only after that change
 * succeeds. The forgot-password dialog checks the email first, then shows the portal's answer in a
 * dialog.
 */
package id.org.galvoria

import android.view.View
import com.onesignal.OneSignal
import id.org.galvoria.feature.home.HomeActivity
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.User
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.dialog_change_password.*
import kotlinx.android.synthetic.main.dialog_forgot_password.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    /**
     * Returns the launched activity so tests can inspect field errors or click again with other
     * input.
     */
    private fun login(email: String, password: String): LoginActivity {
        val login = launch(LoginActivity::class.java).get()
        login.etUsername.setText(email)
        login.etPass.setText(password)
        login.relLogin.performClick()
        return login
    }

    @Test
    fun loginStoresTheSessionAndOpensHome() {
        login("budi@example.com", "rahasia123")
        await { IAISave.instance().getBoolean("is_login") }
        assertEquals("Budi Santoso", IAISave.instance().getObject("user", User::class.java)?.name)
        assertEquals("budi", IAISave.instance().getObject("user", User::class.java)?.username)
        // The token is only checked to be non-empty, because its value comes from the portal.
        assertTrue(IAISave.instance().getString("token").isNotEmpty())
        await { nextActivity()?.component?.className == HomeActivity::class.java.name }
    }

    @Test
    fun loginWorksBeforeThePushServiceHasRegistered() {
        val login = launch(LoginActivity::class.java).get()
        // Clears OneSignal's static userId by reflection before the click (null receiver for a
        // static field, null value), so the login runs without a push user id.
        OneSignal::class.java.getDeclaredField("userId").apply { isAccessible = true }.set(null, null)
        login.etUsername.setText("budi@example.com")
        login.etPass.setText("rahasia123")
        login.relLogin.performClick()
        await { nextActivity()?.component?.className == HomeActivity::class.java.name }
    }

    @Test
    fun loginRefusesEmptyFieldsBadEmailAndWrongPassword() {
        val login = login("", "")
        assertEquals("Tidak boleh kosong", login.etUsername.error)
        assertEquals("Tidak boleh kosong", login.etPass.error)

        // A malformed email gets its own error on the username field. Only that error is asserted
        // in this step, not the password field.
        login.etUsername.setText("budi@")
        login.etPass.setText("x")
        login.relLogin.performClick()
        assertEquals("Email tidak valid", login.etUsername.error)

        login.etUsername.setText("budi@example.com")
        login.relLogin.performClick()
        // With a well-formed email and the wrong password the portal refuses the login, the
        // refusal is shown as a toast, and no session is stored.
        awaitToast("Email atau password salah")
        assertFalse(IAISave.instance().getBoolean("is_login"))
    }

    @Test
    fun firstLoginAsksForANewPasswordOfEightCharactersThenOpensHome() {
        login("sari@example.com", "sementara1")
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etPassNew) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is shown but is_login is still false, so the first login alone does not sign
        // the user in.
        assertFalse(IAISave.instance().getBoolean("is_login"))

        // Six characters, below the eight-character minimum, set an error on etPassNew even though
        // both fields match.
        dialog.etPassNew.setText("pendek")
        dialog.etConfirmPass.setText("pendek")
        dialog.tvSave.performClick()
        assertEquals("Minimum 8 karakter", dialog.etPassNew.error)

        // Ten matching characters pass. The change goes through, and only then is is_login true
        // and Home opened.
        dialog.etPassNew.setText("panjang123")
        dialog.etConfirmPass.setText("panjang123")
        dialog.tvSave.performClick()
        await { nextActivity()?.component?.className == HomeActivity::class.java.name }
        assertTrue(IAISave.instance().getBoolean("is_login"))
    }

    @Test
    fun forgotPasswordChecksTheEmailAndShowsThePortalsAnswer() {
        val login = launch(LoginActivity::class.java).get()
        login.tvForgotPassword.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // An empty email is refused first, then one without a domain, each with its own toast.
        dialog.tvContinue.performClick()
        assertEquals("Email tidak boleh kosong", ShadowToast.getTextOfLatestToast())
        dialog.etEmailForgot.setText("budi")
        dialog.tvContinue.performClick()
        assertEquals("Email tidak valid", ShadowToast.getTextOfLatestToast())

        dialog.etEmailForgot.setText("budi@example.com")
        dialog.tvContinue.performClick()
        await { dialogText() == "Link reset password telah dikirim ke budi@example.com" }
    }
}
