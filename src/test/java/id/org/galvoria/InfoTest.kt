/*
 * Covers the paged info list. It loads a first page of 10 items, a load-more brings it to 14 and a
 * refresh goes back to the first page. A failed load-more is retried, and the empty and error
 * states are checked. Load-more is started by calling infoList's own onScrollStateChanged with the
 * idle state once row 9 is laid out. Each item's relDetail opens its link through a browser intent
 * and is hidden when the item has no link.
 */
package id.org.galvoria

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.JsonArray
import id.org.galvoria.feature.info.InfoActivity
import id.org.galvoria.helper.IAISave
import kotlinx.android.synthetic.main.activity_info.*
import kotlinx.android.synthetic.main.item_info.view.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class InfoTest : AppTest() {

    @Test
    fun pagesLoadMoreRefreshAndOpenAnItemsLink() {
        signIn()
        val info = launch(InfoActivity::class.java).get()
        val list = info.infoList
        await { list.adapter?.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, info.emptyState.visibility)

        // Row 9, the last row of the first page, must be laid out before the idle call so that the
        // list is at its end.
        list.scrollToPosition(9)
        await { list.findViewHolderForAdapterPosition(9) != null }
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        await { list.adapter?.itemCount == 14 }

        // After refresh the count drops from 14 back to 10, so a refresh replaces the list instead
        // of appending to it.
        list.refresh()
        await { list.adapter?.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }

        // the newest item has no link, the second has one
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0)!!.itemView.relDetail.visibility)
        list.findViewHolderForAdapterPosition(1)!!.itemView.relDetail.performClick()
        val browser = nextActivity()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://portal.example/info/rekapitulasi", browser.dataString)
    }

    @Test
    fun aFailedLoadMoreIsTriedAgainFromTheSameOffset() {
        signIn()
        val list = launch(InfoActivity::class.java).get().infoList
        await { list.adapter?.itemCount == 10 && list.findViewHolderForAdapterPosition(0) != null }
        // the portal refuses the second page: the session is not valid for that request
        val token = IAISave.instance().getString("token")
        IAISave.instance().saveString("token", "kedaluwarsa")
        list.scrollToPosition(9)
        await { list.findViewHolderForAdapterPosition(9) != null }
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        // The expected toast text ends with a space. The token kept above is restored next, for
        // the retry.
        awaitToast("HTTP 401 Unauthorized ")

        IAISave.instance().saveString("token", token)
        // A second idle call reaches the same 14 items as an unbroken load, so the retry starts
        // where the failed request did.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
        await { list.adapter?.itemCount == 14 }
    }

    @Test
    fun anEmptyInboxShowsTheEmptyState() {
        // The block given to restartPortal replaces the portal's inbox with an empty JsonArray.
        restartPortal { it.add("inbox", JsonArray()) }
        signIn()
        val info = launch(InfoActivity::class.java).get()
        await { info.emptyState.visibility == View.VISIBLE }
        assertEquals(View.GONE, info.infoList.visibility)
    }

    @Test
    fun aFailureShowsItsMessageAndTheEmptyState() {
        signIn()
        portal.stop()
        val info = launch(InfoActivity::class.java).get()
        await { info.emptyState.visibility == View.VISIBLE }
        // The toast includes the loopback address the failed connection used.
        assertEquals(true, ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1"))
    }
}
