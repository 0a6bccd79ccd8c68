/*
 * Loads, updates and caches the signed-in user's profile and changes the password by calling
 * APIService, then reports each outcome to an attached ProfileView. Every network method follows
 * the same path: the request runs on the io scheduler, the result comes back on the main thread,
 * and a status of 1 counts as success. Successful profile results are also saved under the key
 * "user" in IAISave, which getProfileFromCache and changePassword read back. attachView must be
 * called before results can reach a view, and detachView cancels pending requests.
 */
package id.org.galvoria.feature.settings.profile

import android.util.Log

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Result
import id.org.galvoria.model.User

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.HttpException

class ProfilePresenter : BasePresenter<ProfileView> {
    /**
     * Set by attachView and cleared by detachView; every callback goes through ?. so results
     * arriving while no view is attached are dropped.
     */
    private var mvpView: ProfileView? = null
    /**
     * Holds each pending request so that detachView can cancel them all together.
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    @Inject
    lateinit var apiService: APIService

    init {
        // Must run before any request method, because reading the lateinit apiService before
        // injection throws UninitializedPropertyAccessException.
        BaseApplication.applicationComponent.inject(this)
        mCompositeDisposable = CompositeDisposable()
    }

    fun getProfileFromCache() {
        // Reads the copy stored under "user" by getProfile or a successful update, with no network
        // call.
        val user = IAISave.instance().getObject("user", User::class.java)
        mvpView?.onProfileReceiveFromCache(user)
    }

    fun updateProfile(
        userId: Int,
        nik: String,
        name: String,
        email: String,
        phone: String,
        gender: Int,
        dateOfBirth: String
    ) {
        Log.d("PROFIL","update without image "+gender)
        // The request runs on the io scheduler and results arrive on the main thread, so the view
        // callbacks may touch the UI; putting subscribeOn after observeOn does not change that.
        mCompositeDisposable?.add(
            apiService.updateProfileWithoutPhoto(userId,name, nik, gender, phone,email, dateOfBirth)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        if (result.status != null && result?.status == 1) {
                            // The view is told before the cache is refreshed, so a
                            // getProfileFromCache call made from inside this callback still sees
                            // the old user.
                            mvpView?.onProfileActionSuccess(result.data)
                            IAISave.instance().saveObject("user", result.data)
                        } else {
                            // Any status other than 1, including null, passes on the server's
                            // message, which may itself be null.
                            mvpView?.onProfileActionFailed(result.message)
                        }
                    },
                    { e ->
                        try {
                            // An HTTP error shows a fixed server message instead of the exception
                            // text. Any other error with a null message gets the generic text.
                            if (e is HttpException) {
                                mvpView?.onProfileActionFailed("Terjadi kesalahan di server")
                            } else {
                                mvpView?.onProfileActionFailed(e?.message ?: "An occur errors..")
                            }
                        } catch (e: Exception) {
                            // Reached only if the view callback itself throws; the generic text is
                            // sent instead.
                            mvpView?.onProfileActionFailed("An occur errors..")
                        }
                    }
                )
        )
    }

    fun updateProfileWithPhoto(
        userId: Int,
        nik: String,
        name: String,
        email: String,
        phone: String,
        gender: Int,
        imgUrl: String,
        dateOfBirth: String
    ) {
        // With an empty imgUrl the parts are still built, but no request is made and the view
        // receives no callback at all.
        Log.d("PROFIL","update image")
        // Each text field becomes its own part with the same media type, and numbers are sent as
        // decimal text, so gender 1 is sent as "1".
        val idPart = RequestBody.create(MediaType.parse("multipart/form-data"), userId.toString())
        val nikPart = RequestBody.create(MediaType.parse("multipart/form-data"), nik)
        val namePart = RequestBody.create(MediaType.parse("multipart/form-data"), name)
        val emailPart = RequestBody.create(MediaType.parse("multipart/form-data"), email)
        val phonePart = RequestBody.create(MediaType.parse("multipart/form-data"), phone)
        val genderPart = RequestBody.create(MediaType.parse("multipart/form-data"), gender.toString())
        val dobPart = RequestBody.create(MediaType.parse("multipart/form-data"), dateOfBirth.toString())

        // The request is only sent when an image path is given
        if (imgUrl.isNotEmpty()) {
            val file = File(imgUrl)
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val imagePart: MultipartBody.Part =
                MultipartBody.Part.createFormData("photo", file.name, requestFile)
            mCompositeDisposable?.add(
                apiService.updateProfileWithPhoto(
                    idPart, namePart, nikPart, genderPart, phonePart, emailPart, dobPart, imagePart
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { result ->
                            if (result.status != null && result?.status == 1) {
                                mvpView?.onProfileActionSuccess(result.data)
                                IAISave.instance().saveObject("user", result.data)
                            } else {
                                mvpView?.onProfileActionFailed(result.message)
                            }
                        },
                        { e ->
                            try {
                                if (e is HttpException) {
                                    // Same error mapping as in updateProfile.
                                    mvpView?.onProfileActionFailed("Terjadi kesalahan di server")
                                } else {
                                    mvpView?.onProfileActionFailed(e?.message ?: "An occur errors..")
                                }
                            } catch (e: Exception) {
                                mvpView?.onProfileActionFailed("An occur errors..")
                            }
                        }
                    )
            )
        }
    }

    fun getProfile() {
        mCompositeDisposable?.add(
            apiService.getProfile()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        if (result.status != null && result?.status == 1) {
                            // Unlike the update methods, this one writes the cache before
                            // notifying the view, so reading the cache inside onProfileReceive
                            // gives the fresh copy.
                            IAISave.instance().saveObject("user", result.data)
                            mvpView?.onProfileReceive(result.data)
                        } else {
                            mvpView?.onFailedReceiveProfile(result.message)
                        }
                    },
                    { e ->
                        try {
                            if (e is HttpException) {
                                // Fetch failures go to onFailedReceiveProfile rather than
                                // onProfileActionFailed, so the view can tell a failed load from a
                                // failed update.
                                mvpView?.onFailedReceiveProfile("Terjadi kesalahan di server")
                            } else {
                                mvpView?.onFailedReceiveProfile(e?.message ?: "An occur errors..")
                            }
                        } catch (e: Exception) {
                            mvpView?.onFailedReceiveProfile("An occur errors..")
                        }
                    }
                )
        )
    }

    fun changePassword(
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ) {
        mCompositeDisposable?.add(
            run {
                // The email comes from the cached user; if that user or its email is null,
                // toString() sends the text "null".
                val user = IAISave.instance().getObject("user", User::class.java)
                apiService.changePassword(
                    user?.email.toString(),
                    oldPassword,
                    newPassword,
                    confirmPassword
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { result ->
                            if (result.status != null && result?.status == 1) {
                                // On success the server's message is passed to the view as well,
                                // not just on failure.
                                mvpView?.onChangePasswordSuccess(result.message)
                            } else {
                                mvpView?.onChangePasswordFailed(result.message)
                            }
                        },
                        { e ->
                            try {
                                // Here an HTTP error gets no special case and shows the
                                // exception's own message.
                                mvpView?.onChangePasswordFailed(e?.message ?: "An occur errors..")
                            } catch (e: Exception) {
                                mvpView?.onChangePasswordFailed("An occur errors..")
                            }
                        }
                    )
            }
        )
    }

    override fun attachView(view: ProfileView) {
        this.mvpView = view
    }

    override fun detachView() {
        mvpView = null
        // clear cancels pending requests but keeps the composite usable, so after attaching a view
        // again new requests are still tracked.
        mCompositeDisposable?.clear()
    }
}
