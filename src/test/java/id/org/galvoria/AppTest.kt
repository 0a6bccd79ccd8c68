package id.org.galvoria

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.soloader.SoLoader
import com.google.firebase.provider.FirebaseInitProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import id.org.galvoria.feature.login.LoginActivity
import id.org.galvoria.helper.IAISave
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import java.io.File
import java.time.Duration

/**
 * Base of the app's tests: a fresh portal stand-in per test, the app pointed at it through the
 * portal.url setting, and the app created from the manifest on first use.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {

    lateinit var portal: PortalServer

    @Before
    fun startPortal() {
        // Port 0 takes a free port, so each test gets its own portal.
        portal = PortalServer.start(0)
        // The app reads this when it builds its API client, so it has to be set before the app is
        // created on first use.
        System.setProperty("portal.url", portal.baseUrl())
        // Fresco's native loader has no library dir on the JVM
        SoLoader.setInTestMode()
        // Android creates the manifest's providers at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    @After
    fun stopPortal() {
        portal.stop()
    }

    val app: Application get() = BaseApplication.appContext as Application

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> {
        val controller = Robolectric.buildActivity(type, intent)
        // setup runs create, start, resume and visible, so the views are ready on return.
        controller.setup()
        return controller
    }

    /** Restarts the portal on a copy of its data file changed by edit; call it before any screen opens. */
    fun restartPortal(edit: (JsonObject) -> Unit) {
        portal.stop()
        // Read fresh from stubs/portal/portal-data.json each time, so edits from an earlier
        // restart do not carry over.
        val data = JsonParser().parse(File("stubs/portal/portal-data.json").readText()).asJsonObject
        edit(data)
        val file = File.createTempFile("portal", ".json")
        file.deleteOnExit()
        file.writeText(data.toString())
        // The portal reads portal.data when it starts; it is cleared right after, so a later start
        // uses the default file.
        System.setProperty("portal.data", file.path)
        portal = PortalServer.start(0)
        System.clearProperty("portal.data")
        // The new portal has a new port; screens that are already open keep the old URL.
        System.setProperty("portal.url", portal.baseUrl())
    }

    /** Runs the main looper, 100 ms of app time a step, until the condition holds, while the portal answers on its threads. */
    fun await(condition: () -> Boolean) {
        // Ten seconds of real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out; last toast: " + ShadowToast.getTextOfLatestToast() }
            // The real sleep lets the portal's threads answer; idleFor then moves app time on by
            // 100 ms and runs whatever is due.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun awaitToast(text: String) = await { ShadowToast.getTextOfLatestToast() == text }

    /** The text of the latest message dialog. */
    fun dialogText(): String? = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.contentView?.text?.toString()

    /**
     * Each call takes one started intent off the queue.
     */
    fun nextActivity(): Intent? = shadowOf(app).nextStartedActivity

    /** Signs in through the login screen, as a user does. */
    fun signIn(email: String = "budi@example.com", password: String = "rahasia123") {
        val login = launch(LoginActivity::class.java).get()
        login.etUsername.setText(email)
        login.etPass.setText(password)
        login.relLogin.performClick()
        // A stored token marks the sign-in as finished.
        await { IAISave.instance().getString("token").isNotEmpty() }
        // Drops the intents that login started, so a test's nextActivity sees only its own.
        shadowOf(app).clearNextStartedActivities()
    }
}
