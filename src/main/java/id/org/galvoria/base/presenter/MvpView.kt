package id.org.galvoria.base.presenter

import android.content.Context

/**
 * A screen that a presenter reports to.
 */
interface MvpView {
    /**
     * Presenters use this for context-bound work; an activity returns itself.
     */
    fun getContext(): Context
}
