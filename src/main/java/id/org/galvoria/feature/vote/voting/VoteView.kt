package id.org.galvoria.feature.vote.voting

import id.org.galvoria.base.presenter.MvpView

/**
 * Callbacks VotePresenter uses to report the outcome of casting a vote.
 */
interface VoteView : MvpView {

    fun onVoteSuccess(message: String?)

    fun onVoteFailed(message: String?)

}
