/*
 * Callbacks CountPresenter uses to hand the view either the parsed real-count data or a failure
 * message.
 */
package id.org.galvoria.feature.vote.count

import id.org.galvoria.base.presenter.MvpView
import id.org.galvoria.model.RealCountWrapper

interface CountView : MvpView {

    fun onRealCountReceive(realCount: RealCountWrapper?)

    fun onFailedReceiveRealCount(message: String?)

}
