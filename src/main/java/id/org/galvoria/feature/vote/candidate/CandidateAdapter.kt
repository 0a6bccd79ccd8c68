/*
 * RecyclerView adapter that shows Candidate items with the item_candidate layout, building a
 * CandidateItemView for each row. Row clicks use the base adapter's listeners, and the detail and
 * vote buttons report to an optional OnActionListener.
 */
package id.org.galvoria.feature.vote.candidate

import android.content.Context
import android.view.ViewGroup
import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.model.Candidate

class CandidateAdapter(context: Context) : BaseRecyclerAdapter<Candidate>(context) {

    private var mOnActionListener: CandidateItemView.OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidateItemView {
        // The action listener is copied into each holder when it is created, so
        // setOnActionListener must run before rows are built; holders that already exist keep the
        // old listener.
        val viewHolder = CandidateItemView(getView(parent, viewType), mItemClickListener, mLongItemClickListener)
        mOnActionListener?.let {
            viewHolder.setOnActionListener(it)
        }

        return viewHolder
    }

    fun setOnActionListener(onActionListener: CandidateItemView.OnActionListener) {
        mOnActionListener = onActionListener
    }


    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_candidate
    }

}
