/*
 * Loads the vote candidates for the period stored under "vote_periode" and passes them to a
 * CandidateView. Each network result is saved on the IO thread before delivery. The save replaces
 * all Candidate rows in Realm and also writes the list to IAISave under "candidates", and
 * getCandidatesFromCache reads that list back. getDetailCandidate looks up a single candidate in
 * Realm. attachView must come before any request, because results are dropped while no view is
 * attached, and detachView also disposes requests still in flight.
 */
package id.org.galvoria.feature.vote.candidate

import id.org.galvoria.BaseApplication
import id.org.galvoria.api.APIService
import id.org.galvoria.base.presenter.BasePresenter
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Candidate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import retrofit2.HttpException
import javax.inject.Inject

class CandidatePresenter : BasePresenter<CandidateView> {
    /**
     * Filled by applicationComponent.inject in init, so it is ready as soon as the presenter is
     * built.
     */
    @Inject
    lateinit var apiService: APIService

    private var mvpView: CandidateView? = null
    private var mCompositeDisposable: CompositeDisposable?

    init {
        mCompositeDisposable = CompositeDisposable()
        BaseApplication.applicationComponent.inject(this)
    }

    /**
     * Queries the calling thread's default Realm and hands the first match, or null, to the view
     * synchronously.
     */
    fun getDetailCandidate(candidateId: Int?) {

        val realm = Realm.getDefaultInstance()
        val candidate = realm.where(Candidate::class.java).equalTo("candidateId", candidateId).findFirst()

        mvpView?.onCandidateProfileReceive(candidate)


    }

    /**
     * Returns what saveToCache last wrote, with an empty message because no server reply is
     * involved.
     */
    fun getCandidatesFromCache() {

        val candidates = IAISave.instance().getObjectsList("candidates", Candidate::class.java)
        mvpView?.onCandidateReceive(candidates, "")

    }

    fun getCandidates() {

        // map comes before observeOn, so with subscribeOn(io) the cache write runs on the IO
        // thread before delivery on the main thread. An exception thrown by the save reaches the
        // error handler.
        mCompositeDisposable?.add(apiService.getCandidates(IAISave.instance().getString("vote_periode").toString())
                .map {
                    saveToCache(it.data)
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Only status 1 counts as success; a null or any other status goes to the
                    // failure callback with the server's message.
                    if (it.status != null) {
                        if (it.status == 1) {
                            mvpView?.onCandidateReceive(it.data, it.message)
                        } else {
                            mvpView?.onFailedReceiveCandidate(it.message)
                        }
                    } else {
                        mvpView?.onFailedReceiveCandidate(it.message)
                    }
                }, {
                    // If the view callback itself throws, the view is called again with the
                    // generic text.
                    try {

                        if (it is HttpException) {
                            // HTTP errors get a fixed server-error message instead of the
                            // exception text.
                            mvpView?.onFailedReceiveCandidate("Terjadi kesalahan di server")
                        } else {
                            // Errors with a null message get the generic text.
                            mvpView?.onFailedReceiveCandidate(it?.message ?: "An occur errors..")
                        }


                    } catch (e: Exception) {
                        mvpView?.onFailedReceiveCandidate("An occur errors..")
                    }
                }))

    }

    /**
     * Joins an open transaction if one exists, but always commits it; a failed write cancels it.
     * The instance is closed either way, since this runs on a background thread.
     */
    private fun removeRealm() {
        val realm = Realm.getDefaultInstance()
        try {
            val result = realm.where(Candidate::class.java).findAll()
            if (!realm.isInTransaction) {
                realm.beginTransaction()
            }

            result.deleteAllFromRealm()
            realm.commitTransaction()
        } catch (e: Exception) {
            if (realm.isInTransaction) realm.cancelTransaction()
            throw e
        } finally {
            realm.close()
        }
    }

    private fun saveToCache(datas: List<Candidate>?) {
        if (datas != null) {
            // Clearing first means candidates missing from the new response do not linger.
            // copyToRealmOrUpdate then inserts the rows or updates them by primary key.
            removeRealm()
            val realm = Realm.getDefaultInstance()
            try {
                if (!realm.isInTransaction) {
                    realm.beginTransaction()
                }
                realm.copyToRealmOrUpdate(datas)
                realm.commitTransaction()
            } catch (e: Exception) {
                if (realm.isInTransaction) realm.cancelTransaction()
                throw e
            } finally {
                realm.close()
            }
            // The IAISave list is written only after the Realm commit succeeds. A null list leaves
            // both caches unchanged.
            IAISave.instance().saveObjectsList("candidates", datas)
        }
    }

    override fun attachView(view: CandidateView) {
        mvpView = view
    }

    override fun detachView() {
        // The view is cleared first, so late results are dropped. clear() disposes the pending
        // requests but leaves the composite usable for later calls.
        mvpView = null
        if (mCompositeDisposable != null) {
            mCompositeDisposable?.clear()
        }
    }
}
