/*
 * Recycler adapter that creates an InfoItemView row for each Info item and gives every new row the
 * action listener stored on the adapter.
 */
package id.org.galvoria.feature.info

import android.content.Context
import android.view.ViewGroup

import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.model.Info

class InfoAdapter(context: Context): BaseRecyclerAdapter<Info>(context) {

    var context: Context = context;

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_info
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoItemView {
        val itemView = InfoItemView(getView(parent, viewType),
            mItemClickListener, mLongItemClickListener, context)
        // Only rows created after setOnActionListener get the listener, so it must be set before
        // the list is shown.
        if (mOnActionListener != null)
            itemView.setOnActionListener(mOnActionListener!!)
        return itemView
    }

    private var mOnActionListener: InfoItemView.OnActionListener? = null

    fun setOnActionListener(onActionListener: InfoItemView.OnActionListener) {
        this.mOnActionListener = onActionListener
    }
}
