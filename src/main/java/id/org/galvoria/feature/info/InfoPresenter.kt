/*
 * Loads one page of info items from the API service and reports the outcome to the attached
 * InfoView. Requests run on the IO scheduler and results come back on the main thread. Each
 * subscription goes into a shared CompositeDisposable that detachView clears. Callbacks reach only
 * a view set by attachView and not yet detached.
 */
package id.org.galvoria.feature.info

import android.util.Log

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.model.Info
import id.org.galvoria.model.Results

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InfoPresenter : BasePresenter<InfoView> {
    @Inject lateinit var apiService: APIService

    private var mvpView: InfoView? = null
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    init {
        // Fills apiService through the application component; getInfo depends on it being set
        // here.
        BaseApplication.applicationComponent.inject(this)
    }

    fun getInfo(currentPage:Int) {

        Log.d("currentPage", currentPage.toString())
        // Page size is fixed at 10, matching the step the activity adds to its offset on
        // load-more.
        mCompositeDisposable?.add(apiService.getInbox("", "", currentPage, 10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { t: Results<Info> ->
                    if (t.status != null) {
                        if (t?.status?.toInt() == 1) {
                            mvpView?.let {
                                it.onInfoLoaded(t.data)
                            }
                        } else {
                            mvpView?.let {
                                it.onFailed(t.message)
                            }
                        }
                    } else {
                        mvpView?.let {
                            it.onFailed(t.message)
                        }
                    }
                }, Consumer {
                    // A throwable without a message is reported with the generic text.
                    it?.let {
                        try {
                            val message = it.message ?: "An occur errors.."
                            mvpView?.let { mvp -> mvp.onFailed(message) }
                        } catch (e: Exception) {
                            mvpView?.let {
                                it.onFailed("An occur errors..")
                            }
                        }
                    }
                }))
    }

    override fun attachView(view: InfoView) {
        this.mvpView = view
    }

    override fun detachView() {
        this.mvpView = null
        if (mCompositeDisposable != null) {
            // clear, unlike dispose, leaves the composite usable, so getInfo can add requests
            // after a later attachView.
            mCompositeDisposable?.clear()
        }
    }
}
