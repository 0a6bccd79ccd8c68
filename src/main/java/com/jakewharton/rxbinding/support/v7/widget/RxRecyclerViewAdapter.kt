package com.jakewharton.rxbinding.support.v7.widget

import android.support.v7.widget.RecyclerView
import rx.Observable

/** Emits the adapter whenever content changes occur.  */
inline fun <T : RecyclerView.Adapter<out RecyclerView.ViewHolder>> T.dataChanges(): Observable<T> {
  // Delegates to the static binding, so the Kotlin form behaves like it and emits the adapter
  // instance itself.
  return RxRecyclerViewAdapter.dataChanges(this)
}
