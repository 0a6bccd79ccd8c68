/*
 * Edits the signed-in user's profile: at start the presenter loads the cached user, which fills
 * the form and whose id goes with every save. Save checks name and email, then connectivity, shows
 * the progress dialog and calls the presenter with or without the picked photo's path. The
 * presenter answers through onProfileActionSuccess or onProfileActionFailed, and both hide the
 * dialog; success also refills the form from the returned user.
 */
package id.org.galvoria.feature.settings.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.User
import kotlinx.android.synthetic.main.activity_profile.*
import org.rumahzakat.sharinghappiness.helper.AppStatus
import java.io.File

/**
 * Shows the cached user and saves the edited profile; a picked photo is sent along with it.
 */
class ProfileActivity : BaseActivity(), ProfileView {

    /**
     * Request code that onActivityResult matches to recognise the photo pick.
     */
    private val requestPhoto = 1

    private var profilePresenter: ProfilePresenter? = null
    /**
     * Set only by showUser from a non-null account; until then a save sends id 0.
     */
    private var user: User? = null
    // Local copy of the picked photo; empty when none was picked since the last save.
    private var photoPath = ""

    override fun getResourceLayout(): Int = R.layout.activity_profile

    override fun onViewReady(savedInstanceState: Bundle?) {
        mToolbar.title = ""
        setupToolbar(mToolbar, true)
        // Runs after the toolbar is set; it attaches this view before the cache read, so
        // onProfileReceiveFromCache can reach it.
        setupPresenter()

        imgPhoto.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, requestPhoto)
        }

        relSave.setOnClickListener {
            if (validationData()) {
                // Offline, only a toast is shown and no progress dialog is opened, so nothing is
                // left to hide.
                if (AppStatus.getInstance(this).isOnline) {
                    showProgressDialog()
                    // Female is sent as 2 and anything else as 1; showUser reads 2 as female and
                    // every other value as male.
                    val gender = if (rbFemale.isChecked) 2 else 1
                    if (photoPath.isNotEmpty()) {
                        profilePresenter?.updateProfileWithPhoto(user?.id ?: 0, etNik.text.toString().trim(), etName.text.toString().trim(),
                                etEmail.text.toString().trim(), etPhone.text.toString().trim(), gender, photoPath, etDateOfBirth.text.toString().trim())
                    } else {
                        profilePresenter?.updateProfile(user?.id ?: 0, etNik.text.toString().trim(), etName.text.toString().trim(),
                                etEmail.text.toString().trim(), etPhone.text.toString().trim(), gender, etDateOfBirth.text.toString().trim())
                    }
                } else {
                    showToast(getString(R.string.txt_offline))
                }
            }
        }
    }

    private fun setupPresenter() {
        profilePresenter = ProfilePresenter()
        profilePresenter?.attachView(this)
        profilePresenter?.getProfileFromCache()
    }

    private fun validationData(): Boolean {
        // Counts passed checks; both fields are always checked, so an empty name and a bad email
        // show their errors together.
        var valid = 0

        if (etName.text.toString().trim().isNotEmpty()) {
            valid++
        } else {
            etName.error = getString(R.string.txt_error_empty)
        }

        // An empty email and a malformed one get different errors: "budi@" passes the first check
        // and fails the pattern.
        if (etEmail.text.toString().trim().isNotEmpty()) {
            if (CommonUtils.isEmailValid(etEmail.text.toString().trim())) {
                valid++
            } else {
                etEmail.error = "Email tidak valid"
            }
        } else {
            etEmail.error = getString(R.string.txt_error_empty)
        }

        return valid == 2
    }

    /**
     * The picked image is copied into the cache, since the upload needs a file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick or an intent without a uri changes nothing, and an earlier photoPath
        // stays.
        if (requestCode == requestPhoto && resultCode == Activity.RESULT_OK && uri != null) {
            // Always the same file name, so a new pick overwrites the previous copy.
            val file = File(cacheDir, "profile_photo.jpg")
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            photoPath = file.absolutePath
            imgPhoto.setImageURI(uri)
        }
    }

    private fun showUser(account: User?) {
        account?.let {
            user = it
            etName.setText(it.name)
            etNik.setText(it.nik)
            etEmail.setText(it.email)
            etPhone.setText(it.phone)
            etDateOfBirth.setText(it.dateOfBirth)
            if (it.gender == 2) rbFemale.isChecked = true else rbMale.isChecked = true
            // A path relative to the portal is turned into a full link by buildPhotoUrl.
            if (!it.photo.isNullOrEmpty()) imgPhoto.setImageURI(CommonUtils.buildPhotoUrl(it.photo.toString()))
        }
    }

    override fun onProfileReceiveFromCache(account: User?) {
        showUser(account)
    }

    override fun onProfileActionSuccess(account: User?) {
        hideProgressDialog()
        // Cleared so the next save without a new pick goes through updateProfile.
        photoPath = ""
        showUser(account)
        showToast("Profil berhasil diperbarui")
    }

    override fun onProfileActionFailed(message: String?) {
        hideProgressDialog()
        showToast(message.toString())
    }

    override fun onChangePasswordSuccess(message: String?) {
    }

    override fun onChangePasswordFailed(message: String?) {
    }

    override fun onProfileReceive(account: User?) {
    }

    override fun onFailedReceiveProfile(message: String?) {
    }

    override fun getContext(): Context = this

    override fun onDestroy() {
        super.onDestroy()
        // Runs after BaseActivity.onDestroy has hidden the dialog; under BasePresenter's contract,
        // later presenter answers no longer reach this screen.
        profilePresenter?.detachView()
    }
}
