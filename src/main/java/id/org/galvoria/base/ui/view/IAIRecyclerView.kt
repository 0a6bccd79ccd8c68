package id.org.galvoria.base.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import com.jcodecraeer.xrecyclerview.XRecyclerView

/**
 * Pull-to-refresh list of the app's screens.
 */
class IAIRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        XRecyclerView(context, attrs, defStyle) {

    /** Lays the rows out as a vertical list. */
    fun setUpAsList() {
        // Without a layout manager no rows are laid out; call this before showing data.
        layoutManager = LinearLayoutManager(context)
    }
}
