/*
 * Callbacks through which CheckingPresenter reports success, failure or a running e-vote.
 */
package id.org.galvoria.feature.vote.checking

import id.org.galvoria.base.presenter.MvpView

interface CheckingView : MvpView {
    fun onCheckingSuccess(message: String?)
    fun onCheckingFailed(message: String?)
    fun onEvoteIsRunning()

}
