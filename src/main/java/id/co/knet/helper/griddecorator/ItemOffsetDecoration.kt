/*
 * Gives every RecyclerView item the same margin on all four sides, converting the dimension
 * resource to whole pixels once, when the decoration is built.
 */
package id.co.knet.helper.griddecorator

import android.content.Context
import android.graphics.Rect
import android.support.annotation.DimenRes
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves the same gap on every side of each grid item.
 */
class ItemOffsetDecoration(context: Context, @DimenRes offsetId: Int) : RecyclerView.ItemDecoration() {

    private val offset = context.resources.getDimensionPixelSize(offsetId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items each add their own gap, so two adjacent items end up twice the offset
        // apart.
        outRect.set(offset, offset, offset, offset)
    }
}
