/*
 * Keeps rows in a private list that only add and clear change, each telling RecyclerView what
 * moved; subclasses inflate rows through getView, give their holders the click listeners, and
 * onBindViewHolder hands each holder its item.
 */
package id.org.galvoria.base.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import id.org.galvoria.base.ui.adapter.viewholder.BaseItemViewHolder

/**
 * List adapter over items of type T; each subclass names its row layout and builds its holder.
 */
abstract class BaseRecyclerAdapter<T>(protected val mContext: Context) : RecyclerView.Adapter<BaseItemViewHolder<T>>() {

    private val mDatas: MutableList<T> = ArrayList()
    protected var mItemClickListener: OnItemClickListener? = null
    protected var mLongItemClickListener: OnLongItemClickListener? = null

    protected abstract fun getItemResourceLayout(viewType: Int): Int

    protected fun getView(parent: ViewGroup, viewType: Int): View =
            LayoutInflater.from(mContext).inflate(getItemResourceLayout(viewType), parent, false)

    /**
     * The position comes from RecyclerView and stays below getItemCount, the size of this list.
     */
    override fun onBindViewHolder(holder: BaseItemViewHolder<T>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int = mDatas.size

    fun add(items: List<T>) {
        // New rows start at the old size: with 3 rows, adding 2 reports an insert of 2 rows at
        // index 3.
        val start = mDatas.size
        mDatas.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clear() {
        mDatas.clear()
        // Every row is gone, so the whole list is reported as changed rather than a range.
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnLongItemClickListener {
        fun onLongItemClick(view: View, position: Int)
    }
}
