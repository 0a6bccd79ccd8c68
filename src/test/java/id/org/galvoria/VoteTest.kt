/*
 * Walks the vote flow on CandidateActivity and DetailCandidateActivity. Candidates for the stored
 * period are loaded and cached in Realm. A vote first asks for confirmation, then opens an OTP
 * dialog whose code the portal records per email. After a verified vote the list shows linVote and
 * refuses a second vote. Other tests cover a period without candidates, a closed e-vote, voting
 * from the detail screen after an OTP dialog was closed, and a verification during which the
 * network drops.
 */
package id.org.galvoria

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.net.ConnectivityManager
import android.view.View
import id.org.galvoria.feature.vote.candidate.CandidateActivity
import id.org.galvoria.feature.vote.candidate.DetailCandidateActivity
import id.org.galvoria.helper.IAISave
import id.org.galvoria.model.Candidate
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_candidate.*
import kotlinx.android.synthetic.main.activity_detail_candidate.*
import kotlinx.android.synthetic.main.dialog_otp.*
import kotlinx.android.synthetic.main.dialog_vote_confirmation.*
import kotlinx.android.synthetic.main.item_candidate.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class VoteTest : AppTest() {

    /**
     * Signs in, stores period 2026 and returns the list once row 1 is laid out, so rows 0 and 1
     * can be used right away.
     */
    private fun candidates(): CandidateActivity {
        signIn()
        IAISave.instance().saveString("vote_periode", "2026")
        val screen = launch(CandidateActivity::class.java).get()
        await { screen.candidateList.findViewHolderForAdapterPosition(1) != null }
        return screen
    }

    /**
     * Fails through !! if the row at that position is not laid out.
     */
    private fun row(screen: CandidateActivity, position: Int) = screen.candidateList.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Waits until the latest dialog shows the given view, which tells the confirmation and OTP
     * dialogs apart, then returns that dialog.
     */
    private fun awaitDialogWith(id: Int): Dialog {
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(id)?.isShown == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Confirms the vote, then answers the OTP dialog with the code the portal sent. */
    private fun confirmAndVerify() {
        awaitDialogWith(R.id.tvVoteInfo).relContinue.performClick()
        val otp = awaitDialogWith(R.id.etOTPCode)
        otp.etOTPCode.setText(portal.lastOtp("budi@example.com"))
        otp.tvSubmit.performClick()
        awaitToast("Terima kasih, suara Anda telah tercatat")
    }

    @Test
    fun listVotesThroughConfirmationAndOtpThenShowsTheBanner() {
        val screen = candidates()
        // The three candidates loaded for 2026 are also stored in Realm.
        assertEquals(3, Realm.getDefaultInstance().where(Candidate::class.java).findAll().size)
        assertEquals("Hendra Kusuma", row(screen, 0).tvName.text.toString())
        assertEquals(View.GONE, screen.linVote.visibility)

        row(screen, 0).relVote.performClick()
        val confirm = awaitDialogWith(R.id.tvVoteInfo)
        // Row 0 maps to candidate number 1 in the confirmation text.
        assertEquals("Anda akan memilih kandidat nomor 1. Lanjutkan?", confirm.tvVoteInfo.text.toString())
        confirm.relContinue.performClick()
        val otp = awaitDialogWith(R.id.etOTPCode)
        otp.tvSubmit.performClick()
        // An empty code is refused at once, with no waiting.
        assertEquals("Kode OTP tidak boleh kosong", ShadowToast.getTextOfLatestToast())

        val sent = portal.lastOtp("budi@example.com")
        // Whichever of 000000 and 111111 differs from the sent code is entered, so the code is
        // wrong whatever the portal generated.
        otp.etOTPCode.setText(if (sent == "000000") "111111" else "000000")
        otp.tvSubmit.performClick()
        awaitToast("Kode OTP salah")

        otp.tvResendOTP.performClick()
        // Resending must change the portal's last code for this email before the new code is
        // entered.
        await { portal.lastOtp("budi@example.com") != sent }
        otp.etOTPCode.setText(portal.lastOtp("budi@example.com"))
        otp.tvSubmit.performClick()
        awaitToast("Terima kasih, suara Anda telah tercatat")
        assertEquals(View.VISIBLE, screen.linVote.visibility)

        // Once a vote is recorded, another candidate's vote button only shows the already-voted
        // toast.
        row(screen, 1).relVote.performClick()
        awaitToast("Anda telah melakukan vote")
    }

    @Test
    fun aPeriodWithoutCandidatesShowsThePortalsMessage() {
        signIn()
        IAISave.instance().saveString("vote_periode", "2030")
        val screen = launch(CandidateActivity::class.java).get()
        await { screen.tvEmpty.text.toString() == "Belum ada kandidat untuk periode ini" }
        assertEquals(View.VISIBLE, screen.emptyState.visibility)
    }

    @Test
    fun aClosedEvoteShowsItsMessage() {
        // Setting evote_running to false in the portal data makes a vote click show the closed
        // message.
        restartPortal { it.addProperty("evote_running", false) }
        val screen = candidates()
        row(screen, 0).relVote.performClick()
        awaitToast("E-vote belum dibuka")
    }

    @Test
    fun detailShowsTheCachedCandidateAndVotesAfterAnOtpDialogWasClosed() {
        val list = candidates()
        row(list, 0).relDetail.performClick()
        // Launches the detail screen with the intent that the row's relDetail started.
        val detail = launch(DetailCandidateActivity::class.java, nextActivity()).get()
        assertEquals("Hendra Kusuma", detail.tvName.text.toString())
        assertEquals("Sekretaris Jenderal 2021-2026", detail.tvPosition.text.toString())
        assertTrue(detail.tvVision.text.startsWith("Organisasi yang terbuka"))
        assertTrue(detail.tvMission.text.startsWith("1. Membuka laporan"))
        // The campaign text is drawn underlined and opens its URL through a browser intent.
        assertNotEquals(0, detail.tvCampaign.paintFlags and Paint.UNDERLINE_TEXT_FLAG)
        detail.tvCampaign.performClick()
        val browser = nextActivity()!!
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://portal.example/kampanye/1", browser.dataString)

        detail.relVote.performClick()
        awaitDialogWith(R.id.tvVoteInfo).relContinue.performClick()
        // Closing the OTP dialog with tvBack leaves the vote open, and a second attempt from the
        // same screen completes.
        awaitDialogWith(R.id.etOTPCode).tvBack.performClick()

        detail.relVote.performClick()
        confirmAndVerify()
    }

    @Test
    fun aCodeVerifiedWhileOfflineClosesTheDetailsProgress() {
        val list = candidates()
        row(list, 0).relDetail.performClick()
        val detail = launch(DetailCandidateActivity::class.java, nextActivity()).get()
        detail.relVote.performClick()
        awaitDialogWith(R.id.tvVoteInfo).relContinue.performClick()
        val otp = awaitDialogWith(R.id.etOTPCode)
        otp.etOTPCode.setText(portal.lastOtp("budi@example.com"))
        otp.tvSubmit.performClick()
        // The dialog shown right after submit is the progress dialog. The network is then removed,
        // and the offline toast must arrive with that dialog closed.
        val progress = ShadowDialog.getLatestDialog()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        awaitToast(app.getString(R.string.txt_offline))
        assertFalse(progress.isShowing)
    }
}
