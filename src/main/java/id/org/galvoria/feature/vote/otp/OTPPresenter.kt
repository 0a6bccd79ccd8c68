/*
 * Requests an OTP code and verifies a typed code through APIService, running each call on the IO
 * scheduler and reporting back to the attached OTPView on the main thread. Each call is a single
 * request kept in a shared CompositeDisposable. detachView drops the view and clears pending
 * requests but leaves the composite usable, so the presenter can be attached again and reused.
 */
package id.org.galvoria.feature.vote.otp

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

class OTPPresenter : BasePresenter<OTPView> {

    @Inject
    lateinit var apiService: APIService

    private var mvpView: OTPView? = null

    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    init {
        // Injection runs on construction, so apiService is set before any request method can read
        // it.
        BaseApplication.applicationComponent.inject(this)
    }

    fun requestOTPCode() {
            mCompositeDisposable?.add(
                apiService.requestOTP()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ otp ->
                        if (otp.status != null) {
                            // A status of 1 yields a fixed confirmation text instead of the
                            // server's message; any other or missing status passes the server
                            // message on.
                            if (otp.status == 1) {
                                mvpView?.onRequestOTPSuccess("Kode OTP telah dikirim")
                            } else {
                                mvpView?.onRequestOTPFailed(otp.message)
                            }
                        } else {
                            mvpView?.onRequestOTPFailed(otp.message)
                        }
                    }, {
                        // If the view callback itself throws, the catch calls the same callback
                        // once more with the generic text.
                        try {
                            when {
                                // HTTP errors get a generic server-error message instead of the
                                // exception text. Other errors pass on their message, or the
                                // generic text when they carry none.
                                it is HttpException -> {
                                    mvpView?.onRequestOTPFailed("Terjadi kesalahan di server")
                                }
                                it != null -> {
                                    mvpView?.onRequestOTPFailed(it.message ?: "An occur errors..")
                                }
                            }
                        } catch (e: Exception) {
                            mvpView?.onRequestOTPFailed("An occur errors..")
                        }
                    })
            )
    }

    fun verifyOTP(otpCode: String) {
        mCompositeDisposable?.add(
            apiService.verifyOTP(otpCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { status ->
                    if (status.status != null) {
                        // On status 1 the view receives the response's data field, a nullable
                        // Boolean, rather than a message.
                        if (status.status == 1)
                            mvpView?.onVerifyOTPStatusReceived(status.data)
                        else
                            mvpView?.onVerifyOTPFailed(status.message)
                    } else
                        mvpView?.onVerifyOTPFailed(status.message)
                }, Consumer {
                    // An error with no message is reported with the generic text.
                    try {
                        // Unlike requestOTPCode, HTTP errors here are not singled out and pass on
                        // their own exception message.
                        mvpView?.onVerifyOTPFailed(it?.message ?: "An occur errors..")
                    } catch (e: Exception) {
                        mvpView?.onVerifyOTPFailed("An occur errors..")
                    }
                })
        )
    }

    override fun attachView(view: OTPView) {
        mvpView = view
    }

    override fun detachView() {
        mvpView = null

        if (mCompositeDisposable != null) {
            // clear cancels pending requests without disposing the composite, so later calls can
            // still subscribe through it.
            mCompositeDisposable?.clear()
        }
    }

}
