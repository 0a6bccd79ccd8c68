/*
 * Drives a login screen that validates input, checks connectivity through AppStatus, shows a
 * progress dialog and hands each request to a LoginPresenter, whose results arrive through the
 * LoginView callbacks below. Every callback hides the progress dialog first. A successful login
 * opens home, or opens a change-password dialog when the user's isPasswordChanged is 0. A separate
 * forgot-password dialog submits an email and shows the returned message. The presenter is
 * attached in onViewReady and detached in onDestroy.
 */
package id.org.galvoria.feature.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window

import com.afollestad.materialdialogs.MaterialDialog

import id.org.galvoria.R
import id.org.galvoria.base.ui.BaseActivity
import id.org.galvoria.feature.register.RegisterActivity
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.User

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.dialog_change_password.*
import kotlinx.android.synthetic.main.dialog_forgot_password.*

import org.rumahzakat.sharinghappiness.helper.AppStatus

class LoginActivity : BaseActivity(), LoginView {

    /**
     * Created in setupPresenter; every call goes through ?. so nothing is sent while it is null.
     */
    private var loginPresenter: LoginPresenter? = null
    private var forgotEmail="";

    override fun onViewReady(savedInstanceState: Bundle?) {
        setupPresenter()
        actionClick()
    }

    private fun setupPresenter() {
        loginPresenter = LoginPresenter()
        loginPresenter?.attachView(this)
    }

    /**
     * Both fields are always checked, even after one fails, so each field gets its own error; for
     * example, a valid email with an empty password gives valid 1 and returns false with an error
     * only on etPass.
     */
    private fun validationData(): Boolean {
        var valid = 0

        if (etUsername.text.toString().trim().isNotEmpty()) {
            // The email check runs on the untrimmed text, while the emptiness check above trims
            // it.
            if (CommonUtils.isEmailValid(etUsername.text.toString())) {
                valid++
            } else {
                etUsername.error = "Email tidak valid"
            }

        } else {
            etUsername.error = getString(R.string.txt_error_empty)
        }

        if (etPass.text.toString().trim().isNotEmpty()) {
            valid++
        } else {
            etPass.error = getString(R.string.txt_error_empty)
        }

        return valid == 2
    }

    /**
     * etPassNew is checked twice, for non-empty and for at least 8 characters. An empty value
     * fails both, and the length message replaces the empty message because it is set last. For
     * example, "abc" in both fields gives valid 2 and returns false.
     */
    private fun validationChangePassword(view: Dialog): Boolean {
        var valid = 0

        if (view.etPassNew!= null && view.etPassNew.text.toString().trim().isNotEmpty()) {
            valid++
        } else {
            view.etPassNew.error = getString(R.string.txt_error_empty)
        }

        if (view.etConfirmPass != null && view.etConfirmPass.text.toString().trim().isNotEmpty()) {
            valid++
        } else {
            view.etConfirmPass.error = getString(R.string.txt_error_empty)
        }
        if (view.etPassNew != null && view.etPassNew.text.toString().length >= 8) {
            valid++
        } else {
            view.etPassNew.error = "Minimum 8 karakter"
        }

        return valid == 3
    }


    /**
     * The dialog cannot be cancelled, so it closes only when validation and the online check both
     * pass.
     */
    private fun dialogResetPassword() {
        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_change_password)
        dialog.tvSave.setOnClickListener {
            if (validationChangePassword(dialog)) {
                if (AppStatus.getInstance(this).isOnline) {
                    dialog.dismiss()
                    showProgressDialog()
                    loginPresenter?.resetPassword(dialog.etPassNew.text.toString(),dialog.etConfirmPass.text.toString())
                } else {
                    showToast(getString(R.string.txt_offline))
                }
            }

        }
        dialog.show()
    }

    private fun dialogForgotPassword() {
        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_forgot_password)
        dialog.tvContinue.setOnClickListener {
           // The length test does not trim, so input that is only spaces reaches isEmailValid
           // rather than the empty message.
           if(dialog.etEmailForgot!=null && dialog.etEmailForgot.text.length>0){
               if(CommonUtils.isEmailValid(dialog.etEmailForgot.text.toString())){
                   if (AppStatus.getInstance(this).isOnline) {
                       dialog.dismiss()
                       showProgressDialog()
                       forgotEmail=dialog.etEmailForgot.text.toString()
                       loginPresenter?.forgotPassword(dialog.etEmailForgot.text.toString())
                   } else {
                       showToast(getString(R.string.txt_offline))
                   }
               }else{
                   showToast("Email tidak valid")
               }

           }else{
               showToast("Email tidak boleh kosong")
           }

        }
        dialog.show()
    }

    /**
     * When user is null, only the progress dialog is hidden, and the screen stays as it is.
     */
    override fun onLoginSuccess(user: User?) {
        hideProgressDialog()
        user?.let {
            // Any nonzero value counts as changed; only 0 forces the reset dialog.
            if (user.isPasswordChanged != 0){
                gotoHome()
            }else{
                dialogResetPassword()
            }
        }
    }

    override fun onLoginFailed(message: String?) {
        hideProgressDialog()
        message?.let {
            showToast(message)
        }
    }

    override fun onChangePasswordSuccess(message: String?) {
        hideProgressDialog()
        gotoHome()
    }

    /**
     * A null message is shown as the text "null", since Kotlin's toString on a null reference
     * returns that string.
     */
    override fun onChangePasswordFailed(message: String?) {
        hideProgressDialog()
        showToast(message.toString())
    }

    override fun onForgotPasswordSuccess(message: String?) {
        hideProgressDialog()
        // The MaterialDialog only displays the message, and OK just dismisses it, leaving the
        // login screen open.
        MaterialDialog.Builder(this)
            .backgroundColorRes(R.color.white)
            .positiveColorRes(R.color.colorPrimaryDark)
            .content(message.toString())
            .positiveText("OK")
            .onPositive { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onForgotPasswordFailed(message: String?) {
        hideProgressDialog()
        showToast(message.toString())
    }

    override fun getContext(): Context = this

    override fun getResourceLayout(): Int = R.layout.activity_login

    private fun actionClick() {
        relLogin.setOnClickListener {
            if (validationData()) {
                if (AppStatus.getInstance(this).isOnline) {
                    showProgressDialog()
                    // Both values are trimmed before sending, matching the trimmed emptiness
                    // checks in validationData.
                    loginPresenter?.login(etUsername.text.toString().trim(), etPass.text.toString().trim())
                } else {
                    showToast(getString(R.string.txt_offline))
                }
            }
        }

        tvRegister.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        tvForgotPassword.setOnClickListener {
            dialogForgotPassword()
        }
    }

    /**
     * Releases the view attached in setupPresenter once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        loginPresenter?.detachView()
    }
}
