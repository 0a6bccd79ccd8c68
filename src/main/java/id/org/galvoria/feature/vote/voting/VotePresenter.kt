/*
 * Sends a vote for one candidate through APIService. When the server answers with status 1, it
 * reports success to the attached VoteView and records in IAISave that the user has voted.
 * Failures, including HTTP errors, reach the view as messages on the main thread. detachView
 * clears pending requests but keeps the composite usable for a later vote.
 */
package id.org.galvoria.feature.vote.voting

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

class VotePresenter : BasePresenter<VoteView> {

    @Inject
    lateinit var apiService: APIService

    private var mvpView: VoteView? = null

    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    init {
        BaseApplication.applicationComponent.inject(this)
    }

    fun voteCandidate(candidateId: Int) {
        mCompositeDisposable?.add(
            apiService.vote(candidateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    if (result.status != null) {
                        if (result.status == 1) {
                            // The view is told first, then the is_vote flag is saved; a status
                            // other than 1, or none at all, saves nothing.
                            mvpView?.onVoteSuccess(result.message)
                            IAISave.instance().saveBoolean("is_vote", true)
                        } else {
                            mvpView?.onVoteFailed(result.message)
                        }
                    } else {
                        mvpView?.onVoteFailed(result.message)
                    }
                }, {
                    // If the view callback throws, the catch calls it again with the generic text.
                    try {
                        when {
                            // HTTP errors get a fixed server-error message. Other errors are
                            // forwarded with their message, or the generic text.
                            it is HttpException -> {
                                mvpView?.onVoteFailed("Terjadi kesalahan di server")
                            }
                            it != null -> {
                                mvpView?.onVoteFailed(it.message ?: "An occur errors..")
                            }
                        }
                    } catch (e: Exception) {
                        mvpView?.onVoteFailed("An occur errors..")
                    }
                })
        )
    }

    override fun attachView(view: VoteView) {
        mvpView = view
    }

    override fun detachView() {
        mvpView = null

        if (mCompositeDisposable != null) {
            // Clearing rather than disposing lets the same presenter send another vote after it is
            // attached again.
            mCompositeDisposable?.clear()
        }
    }
}
