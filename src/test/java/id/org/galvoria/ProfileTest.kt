/*
 * Tests ProfileActivity. The screen opens filled from the signed-in user and saves edited fields
 * through the portal. The user cached in IAISave is updated only when a save succeeds. A photo
 * picked through an ACTION_GET_CONTENT result is uploaded with the next save, and the cached user
 * then holds a URL serving the same bytes.
 */
package id.org.galvoria

import android.app.Activity
import android.content.Intent
import android.net.Uri
import id.org.galvoria.feature.settings.profile.ProfileActivity
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.User
import kotlinx.android.synthetic.main.activity_profile.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class ProfileTest : AppTest() {

    /**
     * Reads the cached user back, and the !! fails the test if no user is stored.
     */
    private fun cachedUser() = IAISave.instance().getObject("user", User::class.java)!!

    @Test
    fun savesTheEditedProfileAndShowsAFailure() {
        signIn()
        val profile = launch(ProfileActivity::class.java).get()
        assertEquals("Budi Santoso", profile.etName.text.toString())
        assertEquals("3171010101850001", profile.etNik.text.toString())

        profile.etEmail.setText("sari@example.com")
        profile.relSave.performClick()
        awaitToast("Email sudah digunakan oleh pengguna lain")
        // Taking an email already held by another account is refused, and the cached email stays
        // unchanged.
        assertEquals("budi@example.com", cachedUser().email)

        profile.etEmail.setText("budi@example.com")
        profile.etName.setText("Budi S.")
        profile.etPhone.setText("089900001111")
        profile.etDateOfBirth.setText("1985-02-03")
        profile.rbFemale.isChecked = true
        profile.relSave.performClick()
        awaitToast("Profil berhasil diperbarui")
        val user = cachedUser()
        assertEquals(listOf("Budi S.", "089900001111", "1985-02-03"), listOf(user.name, user.phone, user.dateOfBirth))
        // Checking rbFemale saves the gender as 2.
        assertEquals(2, user.gender)
    }

    @Test
    fun savesThePickedPhotoWithTheProfile() {
        signIn()
        val profile = launch(ProfileActivity::class.java).get()
        val image = File.createTempFile("photo", ".jpg")
        // Eight bytes are written so the uploaded copy can be compared with the file byte for
        // byte.
        image.writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4))

        profile.imgPhoto.performClick()
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Delivers RESULT_OK with the temp file's Uri to the pick request, as if the file had been
        // chosen.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        profile.relSave.performClick()
        awaitToast("Profil berhasil diperbarui")

        val photo = cachedUser().photo!!
        assertArrayEquals(image.readBytes(), URL(photo).readBytes())
    }
}
