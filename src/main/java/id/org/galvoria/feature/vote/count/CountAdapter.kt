/*
 * Binds RealCount items into grid rows built from item_real_count with CountItemView holders, then
 * gives the row at the selected position the highlighted style and every other row the normal
 * style. The activity sets that position after each load; until then it is 0, so the first row is
 * highlighted.
 */
package id.org.galvoria.feature.vote.count

import android.content.Context
import android.view.ViewGroup

import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.base.ui.adapter.viewholder.BaseItemViewHolder
import id.org.galvoria.model.RealCount

class CountAdapter(var context: Context) : BaseRecyclerAdapter<RealCount>(context) {

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_real_count
    }

    private var selectedCandidate: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountItemView {
        return CountItemView(getView(parent, viewType), mItemClickListener, mLongItemClickListener, context)
    }

    override fun onBindViewHolder(holder: BaseItemViewHolder<RealCount>, position: Int) {
        super.onBindViewHolder(holder, position)
        if (position == selectedCandidate) (holder as CountItemView).setSelected() else (holder as CountItemView).setNormal()
    }

    fun setSelectedCandidate(selected: Int) {
        selectedCandidate = selected
        notifyDataSetChanged()
    }

    fun getSelectedCandidate(): Int {
        return selectedCandidate
    }
}
