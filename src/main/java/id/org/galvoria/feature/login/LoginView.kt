/*
 * Callbacks that LoginPresenter calls on the main thread, a success and failure pair for each of
 * its three requests; messages may be null.
 */
package id.org.galvoria.feature.login

import id.org.galvoria.base.presenter.MvpView
import id.org.galvoria.model.User

interface LoginView : MvpView {
    fun onLoginSuccess(user: User?)
    fun onLoginFailed(message: String?)
    fun onChangePasswordSuccess(message: String?)
    fun onChangePasswordFailed(message: String?)
    fun onForgotPasswordSuccess(message: String?)
    fun onForgotPasswordFailed(message: String?)
}
