package id.org.galvoria.base.presenter

/**
 * A presenter reports to one attached view; detachView stops its callbacks and cancels its
 * requests.
 */
interface BasePresenter<V : MvpView> {
    fun attachView(view: V)

    /**
     * Screens call this in onDestroy; results arriving later then reach no view.
     */
    fun detachView()
}
