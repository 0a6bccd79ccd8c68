package id.org.galvoria.base.ui.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter

/**
 * Row holder that shows one item; a row tap or long tap goes to the adapter's listeners.
 */
abstract class BaseItemViewHolder<T>(
        itemView: View,
        mItemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
        mLongItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Listeners are captured when the holder is created; setting them on the adapter later does
     * not reach rows that already exist.
     */
    init {
        // adapterPosition is read at tap time, so it follows moves; it is -1 (NO_POSITION) while
        // the row is being removed.
        mItemClickListener?.let { listener ->
            itemView.setOnClickListener { listener.onItemClick(it, adapterPosition) }
        }
        mLongItemClickListener?.let { listener ->
            itemView.setOnLongClickListener {
                listener.onLongItemClick(it, adapterPosition)
                // Returning true consumes the long press, so no tap follows it.
                true
            }
        }
    }

    abstract fun bind(data: T?)
}
