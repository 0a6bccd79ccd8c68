/*
 * Runs the login screen's three network requests (login, changing the password after login, and
 * forgot password) as RxJava streams on apiService and routes each outcome to the attached
 * LoginView. Each request runs on the io scheduler, and its result is delivered on the main
 * thread. Every subscription goes into one CompositeDisposable, so detachView can cancel them all.
 * A successful login writes the user to Realm and to IAISave under "user", "token" and possibly
 * "is_login". resetPassword later reads "user" back and sets "is_login". Results that arrive while
 * no view is attached are dropped by the null-safe view calls.
 */
package id.org.galvoria.feature.login

import android.util.Log

import com.onesignal.OneSignal

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Result
import id.org.galvoria.model.ResultString
import id.org.galvoria.model.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

import javax.inject.Inject

import retrofit2.HttpException

class LoginPresenter : BasePresenter<LoginView> {
    /**
     * Created once in init and only cleared, never disposed, so requests can still be added after
     * detachView.
     */
    private var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Null while no view is attached; every callback goes through ?. so a result arriving then has
     * no effect.
     */
    private var mvpView: LoginView? = null

    @Inject
    lateinit var apiService: APIService

    init {
        // Fills the lateinit apiService that every request method reads; accessing it before
        // injection would throw.
        BaseApplication.applicationComponent.inject(this)
        mCompositeDisposable = CompositeDisposable()
    }

    fun login(email: String, password: String) {
        this.mCompositeDisposable?.add(
            apiService.login(email, password, getPlayerId())
                .map {
                    saveToCache(it.data)
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<Result<User>> {
                    override fun accept(result: Result<User>) {
                        // Only status 1 counts as success; a null status and any other value both
                        // pass the server's message to onLoginFailed.
                        if (result.status != null) {
                            if (result?.status == 1) {
                                // "is_login" is set only when the password has already been
                                // changed. User and token are stored either way, so a user with
                                // isPasswordChanged other than 1 keeps a token but stays unmarked
                                // until resetPassword succeeds.
                                if (result.data?.isPasswordChanged == 1)
                                    IAISave.instance()?.saveBoolean("is_login", true)

                                IAISave.instance()?.saveObject("user", result.data)
                                IAISave.instance()?.saveString("token", result.data?.token.toString())

                                mvpView?.onLoginSuccess(result.data)
                            } else {
                                mvpView?.onLoginFailed(result?.message)
                            }

                        } else {
                            mvpView?.onLoginFailed(result.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        try {
                            // Retrofit raises HttpException for a non-2xx response, which gets a
                            // fixed text; other errors, such as connection failures, pass their
                            // own message.
                            if (t is HttpException) {
                                mvpView?.onLoginFailed("Terjadi kesalahan di server")
                            } else {
                                // An error without a message is reported with the generic text.
                                mvpView?.onLoginFailed(t?.message ?: "An occur errors..")
                            }

                        } catch (e: Exception) {

                            // Reached only if the view's callback itself throws; the view is then
                            // called again with the generic text.
                            mvpView?.onLoginFailed("An occur errors..")
                        }
                    }
                })
        )
    }

    fun resetPassword(newPassword: String, confirmPassword: String) {
        // The email comes from the User saved under "user" by login, so this request relies on an
        // earlier successful login.
        mCompositeDisposable?.add(
            apiService.changePasswordAfterLogin(
                IAISave.instance()?.getObject("user", User::class.java)?.email.toString(),
                newPassword,
                confirmPassword
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<Result<User>> {
                    override fun accept(result: Result<User>) {
                        if (result.status != null) {
                            if (result?.status == 1) {
                                mvpView?.onChangePasswordSuccess(result.message)
                                // Completes the login state that login left unset when the
                                // password had not yet been changed.
                                IAISave.instance()?.saveBoolean("is_login", true)
                            } else {
                                mvpView?.onChangePasswordFailed(result?.message)
                            }

                        } else {
                            mvpView?.onChangePasswordFailed(result.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        try {
                            if (t is HttpException) {
                                mvpView?.onChangePasswordFailed("Terjadi kesalahan di server")
                            } else {
                                mvpView?.onChangePasswordFailed(t?.message ?: "An occur errors..")
                            }

                        } catch (e: Exception) {
                            mvpView?.onChangePasswordFailed("An occur errors..")
                        }
                    }
                })
        )
    }

    fun forgotPassword(email: String) {
        // Uses the same status and error handling as login, but the response carries only a
        // message and nothing is stored.
        mCompositeDisposable?.add(
            apiService.forgetPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<ResultString> {
                    override fun accept(result: ResultString) {
                        if (result.status != null) {
                            if (result?.status == 1) {
                                mvpView?.onForgotPasswordSuccess(result.message)
                            } else {
                                mvpView?.onForgotPasswordFailed(result?.message)
                            }
                        } else {
                            mvpView?.onForgotPasswordFailed(result.message)
                        }

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        try {
                            if (t is HttpException) {
                                mvpView?.onForgotPasswordFailed("Terjadi kesalahan di server")
                            } else {
                                mvpView?.onForgotPasswordFailed(t?.message ?: "An occur errors..")
                            }

                        } catch (e: Exception) {
                            mvpView?.onForgotPasswordFailed("An occur errors..")
                        }
                    }
                })
        )
    }

    /**
     * Returns the OneSignal subscription userId and also stores it under "player_id". Before
     * OneSignal has registered the device the userId is null, and an empty id is sent instead.
     */
    private fun getPlayerId(): String {
        val status = OneSignal.getPermissionSubscriptionState()
        // Check if user has subbed to your app
        if (status.subscriptionStatus.userId != null) {
            Log.d("onesignal userId", "${status.subscriptionStatus.userId} --")
            IAISave.instance()?.saveString("player_id", status.subscriptionStatus.userId)
        }

        return status.subscriptionStatus.userId ?: ""
    }

    private fun saveToCache(user: User?) {
        // A null data field, as on a failed login, skips the write, so the stream still reaches
        // the status check.
        if (user != null) {
            val realm = Realm.getDefaultInstance()
            // A transaction is started only if none is already open, because beginning one inside
            // an open transaction throws. Either way the commit closes it, or a failed write
            // cancels it; the background instance is closed after.
            try {
                if (!realm.isInTransaction) realm.beginTransaction()
                realm.copyToRealmOrUpdate(user)
                realm.commitTransaction()
            } catch (e: Exception) {
                if (realm.isInTransaction) realm.cancelTransaction()
                throw e
            } finally {
                realm.close()
            }
        }
    }

    override fun attachView(view: LoginView) {
        this.mvpView = view
    }

    override fun detachView() {
        // Clearing disposes in-flight requests so no callback reaches a detached view; the
        // container stays usable for later requests.
        this.mvpView = null

        if (mCompositeDisposable != null) {
            this.mCompositeDisposable?.clear()
        }
    }
}
