/*
 * Change-password screen that checks its three fields locally, then asks a ProfilePresenter to
 * change the password when the device is online. The presenter is created and attached to this
 * view in onViewReady, reports back through onChangePasswordSuccess or onChangePasswordFailed, and
 * is detached in onDestroy. A progress dialog is shown before the request and hidden by both
 * callbacks; only success clears the fields. The profile callbacks of ProfileView are left empty.
 */
package id.org.galvoria.feature.settings.profile

import android.content.Context
import android.os.Bundle
import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.model.User
import kotlinx.android.synthetic.main.activity_change_password.*
import org.rumahzakat.sharinghappiness.helper.AppStatus

class ChangePasswordActivity : BaseActivity(), ProfileView{

    /**
     * Nullable until setupPresenter runs; calls use ?. so nothing is sent before then.
     */
    private var profilePresenter: ProfilePresenter? = null

    override fun onViewReady(savedInstanceState: Bundle?) {
        mToolbar.setTitle("")
        setupToolbar(mToolbar,true)
        setupPresenter()

        relSave.setOnClickListener{
            // The online check runs only after validation passes, so field errors show even
            // without a connection.
            if(validationData()) {
                if( AppStatus.getInstance(this).isOnline ) {
                    showProgressDialog()
                    profilePresenter?.changePassword(etOldPassword.text.toString(),etNewPassword.text.toString(),etConfirmPassword.text.toString())
                }
                else{
                    showToast(getString(R.string.txt_offline))
                }
            }
        }
    }

    //region Presentation Logic

    private fun setupPresenter() {
        this.profilePresenter = ProfilePresenter()
        this.profilePresenter?.attachView(this)
    }

    override fun onChangePasswordSuccess(message: String?) {
        showToast(message.toString())
        // Fields are cleared only on success, so a failed attempt keeps the entered text for a
        // retry.
        etOldPassword.text.clear()
        etNewPassword.text.clear()
        etConfirmPassword.text.clear()
        hideProgressDialog()
    }

    override fun onChangePasswordFailed(message: String?) {
        showToast(message.toString())
        hideProgressDialog()
    }

    override fun getContext(): Context {
        return this
    }

    override fun onProfileReceive(account: User?) {

    }

    override fun onFailedReceiveProfile(message: String?) {

    }

    override fun onProfileReceiveFromCache(account: User?) {

    }

    override fun onProfileActionSuccess(account: User?) {
    }

    override fun onProfileActionFailed(message: String?) {
    }


    //endregion

    private fun validationData(): Boolean{
        // Counts passed checks; every check runs rather than returning early, so each failing
        // field gets its error at once. Example: old "abc", new "secret12", confirm "secret13"
        // passes the three non-empty checks and the length check but not the match check, giving
        // 4, so the result is false.
        var check = 0

        if(etOldPassword.text.toString().trim { it <= ' ' }.length > 0){
            check++
        } else {
            etOldPassword.error = getString(R.string.txt_error_empty)
        }

        if(etNewPassword.text.toString().trim { it <= ' ' }.length > 0){
            check++
        } else {
            etNewPassword.error = getString(R.string.txt_error_empty)
        }

        if(etConfirmPassword.text.toString().trim { it <= ' ' }.length > 0){
            check++
        } else {
            etConfirmPassword.error = getString(R.string.txt_error_empty)
        }

        if(etConfirmPassword.text.toString() == etNewPassword.text.toString()){
            check++
        } else {
            etNewPassword.error = getString(R.string.txt_error_pass_not_match)
            etConfirmPassword.error = getString(R.string.txt_error_pass_not_match)
        }

        if(etNewPassword != null && etNewPassword.text.toString().length >= 8){
            check++
        } else {
            etNewPassword.error = "Minimum 8 karakter"
        }

        return check == 5
    }

    override fun getResourceLayout(): Int {
        return R.layout.activity_change_password
    }

    override fun onDestroy() {
        super.onDestroy()
        profilePresenter?.detachView()
    }
}
