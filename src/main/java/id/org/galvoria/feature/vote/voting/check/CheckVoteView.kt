package id.org.galvoria.feature.vote.voting.check

import id.org.galvoria.base.presenter.MvpView

/**
 * Callbacks arrive on the Android main thread.
 */
interface CheckVoteView : MvpView {

    /**
     * Status is the server's answer to whether the user has voted, and may be null.
     */
    fun onHasVoteReceive(status: Boolean?)

    /**
     * The message is the server's text, a fixed error text, or null.
     */
    fun onReceiveHasVoteFailed(message: String?)
}
