/*
 * Stand-in for the device: boots the app from its manifest under Robolectric, against the portal
 * stand-in, launches the launcher screen and prints each screen it reaches (activity name and
 * visible texts), until no new screen opens for 10 seconds of app time.
 * Run: mvn -q test -Dtest=StartApp
 */
package host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.facebook.soloader.SoLoader
import com.google.firebase.provider.FirebaseInitProvider
import id.org.galvoria.feature.splashscreen.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import portal.PortalServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {

    @Test
    fun start() {
        val portal = PortalServer.start(0)
        System.setProperty("portal.url", portal.baseUrl())
        SoLoader.setInTestMode()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        show(activity)
        var idle = 0
        while (idle < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
            val next = shadowOf(activity.application).nextStartedActivity
            if (next?.component == null) {
                idle++
                continue
            }
            idle = 0
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
            show(activity)
        }
        portal.stop()
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView).forEach { println("   " + it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[" + (if (view.text.isEmpty()) view.hint ?: "" else view.text) + "]")
        view is TextView -> if (view.text.isEmpty()) emptyList() else listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
