/*
 * Drives the home screen's tiles and its notification entry point. Three tiles open a screen
 * directly and four show the same toast. The vote tile first fetches the vote period and only then
 * opens the candidate list. A push notification opened through OneSignal starts HomeActivity with
 * its type as an extra, and Home forwards an inbox type on to InfoActivity.
 */
package id.org.galvoria

import android.view.View
import com.onesignal.OneSignal
import id.org.galvoria.feature.home.HomeActivity
import id.org.galvoria.feature.info.InfoActivity
import id.org.galvoria.feature.settings.SettingActivity
import id.org.galvoria.feature.settings.profile.ProfileActivity
import id.org.galvoria.feature.vote.candidate.CandidateActivity
import id.org.galvoria.helper.CommonConstant
import id.org.galvoria.helper.IAISave
import kotlinx.android.synthetic.main.actvity_home.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    /**
     * Clicks the tile and returns the class name of the next started activity, or null when
     * nothing started.
     */
    private fun opens(tile: View): String? {
        tile.performClick()
        return nextActivity()?.component?.className
    }

    @Test
    fun tilesOpenTheirScreensAndVoteChecksThePeriodFirst() {
        signIn()
        val home = launch(HomeActivity::class.java).get()
        assertEquals(SettingActivity::class.java.name, opens(home.imgProfile))
        assertEquals(InfoActivity::class.java.name, opens(home.btnCommunication))
        assertEquals(ProfileActivity::class.java.name, opens(home.btnUpdateDatabase))
        for (tile in listOf(home.btnMarketPlace, home.btnPublicService, home.btnProjectInfo, home.btnPublication)) {
            // Clearing toasts first makes each check see the toast of the current tile, not one
            // left over from the previous tile.
            ShadowToast.reset()
            tile.performClick()
            assertEquals("SEGERA HADIR", ShadowToast.getTextOfLatestToast())
        }

        home.btnVote.performClick()
        // The vote tile starts its activity only after the period lookup, so this waits instead of
        // reading nextActivity at once. The period is then stored as vote_periode.
        await { nextActivity()?.component?.className == CandidateActivity::class.java.name }
        assertEquals("2026", IAISave.instance().getString("vote_periode"))
    }

    @Test
    fun anOpenedNotificationOpensHomeWithItsTypeThenInfo() {
        OneSignal.openNotification("Info baru", "Ada info baru", JSONObject().put("type", "inbox"))
        val intent = nextActivity()!!
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        assertEquals("inbox", intent.getStringExtra(CommonConstant.NOTIFICATION_TYPE))

        // Launching Home with that same intent makes it open InfoActivity straight away.
        launch(HomeActivity::class.java, intent)
        assertEquals(InfoActivity::class.java.name, nextActivity()?.component?.className)
    }
}
