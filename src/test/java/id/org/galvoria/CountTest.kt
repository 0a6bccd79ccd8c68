/*
 * Checks the vote count screen against the portal. With a signed-in account and a stored vote
 * period it reads the totals and each candidate row. With the portal stopped it checks the error
 * path. Both tests store vote_periode before launch, so the screen has a period to query.
 */
package id.org.galvoria

import android.support.v4.content.ContextCompat
import id.org.galvoria.feature.vote.count.CountActivity
import id.org.galvoria.helper.IAISave
import kotlinx.android.synthetic.main.activity_real_count.*
import kotlinx.android.synthetic.main.item_real_count.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CountTest : AppTest() {

    @Test
    fun showsTheTotalsAndHighlightsTheUsersCandidate() {
        signIn("rudi@example.com", "rudi12345")
        IAISave.instance().saveString("vote_periode", "2026")
        val count = launch(CountActivity::class.java).get()
        await { count.countList.findViewHolderForAdapterPosition(2) != null }
        assertEquals("9", count.tvTotalVoter.text.toString())
        // 4 of 9 voters is 0.4444, shown as the count followed by the percentage to two decimals.
        assertEquals("4 (44.44%)", count.tvVoteIn.text.toString())

        val names = (0..2).map { count.countList.findViewHolderForAdapterPosition(it)!!.itemView }
        val selected = ContextCompat.getColor(count, R.color.colorPrimaryDark)
        val normal = ContextCompat.getColor(count, R.color.white)
        assertEquals("Hendra Kusuma", names[0].tvName.text.toString())
        // Only the second row, the candidate of the signed-in account, is drawn in
        // colorPrimaryDark, and the other rows stay white.
        assertEquals(listOf(normal, selected, normal), names.map { it.tvName.currentTextColor })
    }

    @Test
    fun aFailureShowsItsMessageAndClosesTheProgress() {
        signIn()
        IAISave.instance().saveString("vote_periode", "2026")
        portal.stop()
        launch(CountActivity::class.java)
        // With the portal down, the failure toast includes the loopback address the app tried to
        // reach. The progress dialog must be closed afterwards.
        await { ShadowToast.getTextOfLatestToast()?.contains("127.0.0.1") == true }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
