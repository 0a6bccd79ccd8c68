/*
 * Row holder for one Info item. bind fills the title, content and relative date, and shows the
 * detail area only when the item has a non-empty link. A click on that area passes this holder to
 * the OnActionListener, which reads the item back through getData.
 */
package id.org.galvoria.feature.info

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import id.org.galvoria.R
import id.org.galvoria.base.ui.adapter.BaseRecyclerAdapter
import id.org.galvoria.base.ui.adapter.viewholder.BaseItemViewHolder
import id.org.galvoria.helper.CommonUtils
import id.org.galvoria.model.Info

class InfoItemView(
    itemView: View,
    mItemClickListener: BaseRecyclerAdapter.OnItemClickListener?,
    mLongItemClickListener: BaseRecyclerAdapter.OnLongItemClickListener?,
    context: Context
) : BaseItemViewHolder<Info>(itemView, mItemClickListener, mLongItemClickListener) {

    private var mInfo: Info? = null
    var context: Context = context

    override fun bind(data: Info?) {
        data?.let {
            // Kept so getData returns the item bound last, since holders are reused for other
            // rows.
            mInfo = data
            itemView.findViewById<TextView>(R.id.tvTitle).text = data.title
            itemView.findViewById<TextView>(R.id.tvMessages).text = data.content
            // The date string is parsed to a date and then turned into relative text with the
            // context.
            data.date?.let {
                itemView.findViewById<TextView>(R.id.tvDate).text =
                    CommonUtils.calculateRelativeDate(
                        CommonUtils.stringToDate(data.date.toString()),
                        context)
            }
            if (data.link?.isNotEmpty() == true) {
                itemView.findViewById<RelativeLayout>(R.id.relDetail).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.relDetail).visibility =
                    View.GONE
            }
            // The listener is set again on every bind but reads mActionListener at click time, so
            // it reports this holder's current item.
            itemView.findViewById<RelativeLayout>(R.id.relDetail).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    mActionListener?.let {
                        it.onDetailClick(this@InfoItemView);
                    }
                }
            })
        }
    }

    fun getData(): Info {
        return mInfo!!
    }
    private var mActionListener: OnActionListener? = null
    fun setOnActionListener(listener: OnActionListener){
        mActionListener = listener
    }
    interface OnActionListener{
        fun onDetailClick(view: InfoItemView?)
    }
}
