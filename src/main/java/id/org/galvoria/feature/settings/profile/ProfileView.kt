/*
 * Callbacks through which ProfilePresenter reports profile loads, cache reads, updates and
 * password changes, each with a nullable user or server message.
 */
package id.org.galvoria.feature.settings.profile

import id.org.galvoria.base.presenter.MvpView
import id.org.galvoria.model.User

interface ProfileView : MvpView {
    fun onProfileActionSuccess(account: User?)
    fun onProfileActionFailed(message: String?)
    fun onChangePasswordSuccess(message: String?)
    fun onChangePasswordFailed(message: String?)
    fun onProfileReceiveFromCache(account: User?)
    fun onProfileReceive(account: User?)
    fun onFailedReceiveProfile(message: String?)
}
