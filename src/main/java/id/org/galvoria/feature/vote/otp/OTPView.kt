/*
 * Callbacks OTPPresenter uses for the outcome of requesting an OTP code and of verifying one.
 */
package id.org.galvoria.feature.vote.otp

import id.org.galvoria.base.presenter.MvpView

interface OTPView : MvpView {

    fun onRequestOTPSuccess(message: String?)

    fun onRequestOTPFailed(message: String?)

    fun onVerifyOTPStatusReceived(status: Boolean?)

    fun onVerifyOTPFailed(message: String?)

}
