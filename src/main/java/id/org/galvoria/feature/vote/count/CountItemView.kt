/*
 * Holds one candidate row of the real-count grid: bind fills photo, number and name and hides the
 * percentage, while setSelected and setNormal switch the row between highlighted and normal
 * colours. CountAdapter applies one of the two styles after each base binding, so a recycled
 * holder never keeps the colours of the row it showed before.
 */
package id.org.galvoria.feature.vote.count

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View

import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.base.ui.adapter.viewholder.BaseItemViewHolder
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.RealCount

import kotlinx.android.synthetic.main.item_real_count.view.*

class CountItemView(itemView: View, mItemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
                    mLongItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?,
                    var context: Context) : BaseItemViewHolder<RealCount>(itemView, mItemClickListener, mLongItemClickListener) {
    // A null item leaves the recycled views unchanged, and the photo is set only when present,
    // using the URL that CommonUtils.buildPhotoUrl builds from it.
    @SuppressLint("SetTextI18n", "RtlHardcoded")
    override fun bind(data: RealCount?) {
        data?.run {
            if (data.photo != null) itemView.imgCandidate.setImageURI(CommonUtils.buildPhotoUrl(data.photo.toString()))

            Log.d("nomor_urut", data.number.toString() + " -")
            // Uses the candidate's own number when it is non-null and non-empty; otherwise the row
            // shows the holder's adapter position as text.
            if (data.number != null && data.number.toString().isNotEmpty())
                itemView.tvNumber.text = data.number
            else
                itemView.tvNumber.text = "${adapterPosition}"

            itemView.tvName.text = data.name
            // The percentage view is hidden on every bind, though both style methods still colour
            // it.
            itemView.tvPercentage.visibility = View.GONE

        }
    }

    // Highlighted style: white overlay background with primary-dark text.
    fun setSelected() {
        itemView.contentBackground.setBackgroundResource(R.drawable.bg_rounded_white_overlay)
        itemView.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        itemView.tvName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        itemView.tvPercentage.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
    }

    // Normal style: rounded dark-blue background with white text.
    fun setNormal() {
        itemView.contentBackground.setBackgroundResource(R.drawable.bg_button_rounded_blue_dark)
        itemView.tvNumber.setTextColor(ContextCompat.getColor(context, R.color.white))
        itemView.tvName.setTextColor(ContextCompat.getColor(context, R.color.white))
        itemView.tvPercentage.setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}
