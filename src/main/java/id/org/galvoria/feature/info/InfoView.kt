/*
 * Callbacks through which the presenter delivers loaded items or failure messages.
 */
package id.org.galvoria.feature.info

import id.org.galvoria.base.presenter.MvpView
import id.org.galvoria.model.Info

interface InfoView: MvpView {
    fun onInfoLoaded(info: List<Info>?)
    fun onFailed(message: String?)
}
