/*
 * Runs two server checks for the voting feature and reports their outcome to the attached
 * CheckingView. Each request comes from the injected APIService, runs on the io scheduler,
 * delivers on the Android main thread, and is kept in a CompositeDisposable so detachView can
 * cancel it. attachView must be called before a request for its callbacks to reach a view; after
 * detachView the view is null and the safe calls drop any late callback. A status of 1 counts as
 * success, while any other status, a missing status or an error goes to onCheckingFailed.
 */
package id.org.galvoria.feature.vote.checking

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.ResultString

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

class CheckingPresenter : BasePresenter<CheckingView> {
    /**
     * Set by the application component in init; reading it before that injection would throw
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var apiService: APIService
    private var mvpView: CheckingView? = null
    /**
     * Holds every pending subscription; clear in detachView disposes them but leaves the container
     * usable for later requests.
     */
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Injection runs at construction, so apiService is ready before either request method can be
     * called.
     */
    init {
        BaseApplication.applicationComponent.inject(this)
    }

    /**
     * Fetches the vote period; on status 1 it notifies success with the server message and stores
     * the string form of the response data under the key vote_periode through IAISave.
     */
    fun getPeriode() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable?.add(
                    apiService.getVotePeriode()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ result ->
                                if (result.status != null) {
                                    if (result?.status == 1) {
                                        mvpView?.onCheckingSuccess(result.message)
                                        IAISave.instance().saveString("vote_periode", result.data.toString())
                                    } else {
                                        mvpView?.onCheckingFailed(result.message)
                                    }
                                } else {
                                    mvpView?.onCheckingFailed(result.message)
                                }
                            }, { throwable ->
                                try {
                                    // An HTTP error response shows a fixed server-error text
                                    // instead of the exception message; if reporting the error
                                    // throws, the catch below sends the generic text instead.
                                    if (throwable is HttpException) {
                                        mvpView?.onCheckingFailed("Terjadi kesalahan di server")

                                    } else if (throwable != null) {

                                        // Errors with no message get the generic text.
                                        mvpView?.onCheckingFailed(throwable.message ?: "An occur errors..")
                                    }
                                } catch (ex: Exception) {
                                    mvpView?.onCheckingFailed("An occur errors..")
                                }
                            })
            )
        }
    }

    /**
     * Asks whether e-voting is running; status 1 calls onEvoteIsRunning with no message, any other
     * or missing status reports the server message as a failure, and errors are handled as in
     * getPeriode.
     */
    fun checkEvoteStatus() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable?.add(
                    apiService.checkEvoteStatus()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe({ result ->
                                if (result.status != null) {
                                    if (result?.status == 1) {
                                        mvpView?.onEvoteIsRunning()
                                    } else {
                                        mvpView?.onCheckingFailed(result.message)
                                    }
                                } else {
                                    mvpView?.onCheckingFailed(result.message)
                                }
                            }, { throwable ->
                                try {
                                    if (throwable is HttpException) {
                                        mvpView?.onCheckingFailed("Terjadi kesalahan di server")

                                    } else if (throwable != null) {

                                        mvpView?.onCheckingFailed(throwable.message ?: "An occur errors..")
                                    }
                                } catch (ex: Exception) {
                                    mvpView?.onCheckingFailed("An occur errors..")
                                }
                            })
            )
        }
    }

    /**
     * A later call replaces the earlier view, so only the last attached view gets callbacks.
     */
    override fun attachView(view: CheckingView) {
        this.mvpView = view

    }

    /**
     * The view is dropped first, so no callback can reach it while the pending requests are
     * disposed.
     */
    override fun detachView() {
        mvpView = null
        if (mCompositeDisposable != null) {
            mCompositeDisposable?.clear()
        }

    }

}
