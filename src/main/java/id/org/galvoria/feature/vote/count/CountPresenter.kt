/*
 * Polls the real-count endpoint for the voting period stored in IAISave and forwards each result
 * or error to the attached CountView on the main thread. Polling repeats one minute after each
 * completed response. The view is held only between attachView and detachView, and detachView
 * disposes the subscription that keeps the polling alive.
 */
package id.org.galvoria.feature.vote.count

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class CountPresenter : BasePresenter<CountView> {

    @Inject
    lateinit var apiService: APIService

    /**
     * Null while no view is attached; every callback uses a safe call, so results that arrive then
     * are dropped.
     */
    private var mvpView: CountView? = null

    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    init {
        BaseApplication.applicationComponent.inject(this)
    }

    fun getRealCounts() {
        mCompositeDisposable?.add(
            apiService.getRealCountNew("${IAISave.instance().getString("vote_periode")}")
                .observeOn(AndroidSchedulers.mainThread())
                // poll again one minute after each completed request
                .repeatWhen { o -> o.delay(1, TimeUnit.MINUTES) }
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { result ->
                    if (result.status != null) {
                        // Only status 1 counts as success; any other status, or a missing one,
                        // reports the server's message as a failure.
                        if (result.status == 1)
                            mvpView?.onRealCountReceive(result.data)
                        else
                            mvpView?.onFailedReceiveRealCount(result.message)
                    } else
                        mvpView?.onFailedReceiveRealCount(result.message)
                }, Consumer {
                    // An error with no message is reported with the generic text.
                    try {
                        mvpView?.onFailedReceiveRealCount(it?.message ?: "An occur errors..")
                    } catch (e: Exception) {
                        mvpView?.onFailedReceiveRealCount("An occur errors..")
                    }
                })
        )
    }

    override fun attachView(view: CountView) {
        mvpView = view
    }

    override fun detachView() {
        mvpView = null

        if (mCompositeDisposable != null) {
            // Disposing ends the repeat loop, and the composite stays disposed, so anything added
            // to it later is disposed at once.
            mCompositeDisposable?.dispose()
            mCompositeDisposable?.clear()
        }
    }

}
