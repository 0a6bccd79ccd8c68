/*
 * Injects the API service on creation, then checkHasVote asks the server on an IO thread and
 * reports on the main thread. An answer with status 1 is stored as is_vote before the view is
 * told; any other status, or an error, reaches the view as a failure message. Results reach only a
 * view set by attachView; detachView drops the view and the running request.
 */
package id.org.galvoria.feature.vote.voting.check

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

/**
 * Asks the server whether the user has already voted, and keeps the answer as the local is_vote
 * flag that the screens fall back on.
 */
class CheckVotePresenter : BasePresenter<CheckVoteView> {

    @Inject
    lateinit var apiService: APIService

    private var mvpView: CheckVoteView? = null

    /**
     * Holds the running request; detachView clears it, and since clear leaves it usable, a later
     * checkHasVote still works.
     */
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    init {
        // Fills apiService, which is lateinit, so it must happen before checkHasVote runs.
        BaseApplication.applicationComponent.inject(this)
    }

    fun checkHasVote() {
        mCompositeDisposable?.add(
            apiService.checkHasVote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    if (result.status == 1) {
                        // Only an answer of exactly true stores true; false or null both store
                        // false.
                        IAISave.instance().saveBoolean("is_vote", result.data == true)
                        mvpView?.onHasVoteReceive(result.data)
                    } else {
                        mvpView?.onReceiveHasVoteFailed(result.message)
                    }
                }, {
                    try {
                        when {
                            // HTTP errors get a fixed message; any other error passes its own
                            // message, or a fallback when it has none.
                            it is HttpException -> {
                                mvpView?.onReceiveHasVoteFailed("Terjadi kesalahan di server")
                            }
                            it != null -> {
                                mvpView?.onReceiveHasVoteFailed(it.message ?: "An occur errors..")
                            }
                        }
                    } catch (e: Exception) {
                        mvpView?.onReceiveHasVoteFailed("An occur errors..")
                    }
                })
        )
    }

    override fun attachView(view: CheckVoteView) {
        mvpView = view
    }

    override fun detachView() {
        // With no view, results that still arrive are dropped by the safe calls.
        mvpView = null

        if (mCompositeDisposable != null) {
            mCompositeDisposable?.clear()
        }
    }
}
