/*
 * ViewHolder that fills a candidate row with the number, name, first job and photo, and remembers
 * the bound Candidate. The detail and vote areas pass this holder to an OnActionListener, and the
 * vote area also passes its adapter position. The listener can then read the candidate back
 * through getData.
 */
package id.org.galvoria.feature.vote.candidate

import android.annotation.SuppressLint
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.base.ui.adapter.viewholder.BaseItemViewHolder
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.Candidate
import kotlinx.android.synthetic.main.item_candidate.view.*

class CandidateItemView(itemView: View,
                        mItemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
                        mLongItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?) : BaseItemViewHolder<Candidate>(itemView, mItemClickListener, mLongItemClickListener) {

    private var mActionListener: OnActionListener? = null
    // The last non-null candidate given to bind, returned by getData.
    private var mCandidate: Candidate? = null

    @SuppressLint("SetTextI18n", "RtlHardcoded")
    override fun bind(data: Candidate?) {


        // Null data leaves the row and mCandidate as they were.
        data?.let {

            mCandidate = it

            itemView.tvNumber.text = it.number
            itemView.tvName.text = it.candidateName

            // Only the first job is shown: ["Manager"] shows "Manager" and [""] shows "-". A null
            // or empty list leaves the text already set on this recycled view.
            if (it.job != null && !it.job!!.isNullOrEmpty()) {
                itemView.tvCompanyPosition.text = if (it.job!![0]!!.isNotEmpty()) it.job?.get(0) else "-"
            }

            // The stored photo value is turned into a full URL by CommonUtils.buildPhotoUrl before
            // loading.
            if (it.photo != null) {
                itemView.imgCandidate.setImageURI(CommonUtils.buildPhotoUrl(it.photo.toString()))
            }

            itemView.relDetail.setOnClickListener {
                mActionListener?.onDetailClicked(this)
            }

            itemView.relVote.setOnClickListener {
                // adapterPosition is read when the click happens, so it reflects the row's current
                // position.
                mActionListener?.onVoteClicked(this, adapterPosition)
            }
        }
    }

    // This throws if bind has not yet received non-null data.
    fun getData(): Candidate {
        return mCandidate!!
    }

    fun setOnActionListener(listener: OnActionListener) {
        mActionListener = listener
    }

    interface OnActionListener {
        fun onDetailClicked(view: CandidateItemView)

        fun onVoteClicked(view: CandidateItemView, position: Int)
    }

}
