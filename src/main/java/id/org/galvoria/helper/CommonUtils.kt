package id.org.galvoria.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.util.Patterns
import id.org.galvoria.feature.login.LoginActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CommonUtils {

    /**
     * A pattern check only; an empty string does not match.
     */
    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Forgets the signed-in user and opens login as the only screen.
     */
    fun logout(context: Context) {
        // Cleared first, so the login screen starts with no stored token.
        IAISave.instance().clearLogin()
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK is required when context is not an activity; CLEAR_TASK removes every screen
        // already in the task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    fun openAppInStore(activity: Activity) {
        try {
            // The market scheme needs a store app; without one, the web page is tried.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            openWebPage("https://play.google.com/store/apps/details?id=" + activity.packageName, activity)
        }
    }

    fun openWebPage(url: String, context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // With no browser, the link is dropped and only a stack trace is left.
            e.printStackTrace()
        }
    }

    /** Parses the portal's "yyyy-MM-dd HH:mm:ss" timestamps; null when it does not parse. */
    fun stringToDate(date: String): Date? =
            try {
                // A new formatter on each call, because SimpleDateFormat must not be shared across
                // threads; the time is read in the device's time zone.
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)
            } catch (e: ParseException) {
                // Text that does not begin with a full timestamp gives null.
                null
            }

    /** "5 menit yang lalu"-style text; an unknown date reads as "". */
    fun calculateRelativeDate(date: Date?, context: Context): String =
            if (date == null) "" else DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** The portal gives absolute photo links, or paths under its host. */
    fun buildPhotoUrl(photo: String): String =
            if (photo.startsWith("http")) photo else "https://portal.example/" + photo.trimStart('/')

    /** Rounds to the given number of decimals: format(2, 45.678) is "45.68". */
    fun format(decimals: Int, value: Double): String = String.format(Locale.US, "%." + decimals + "f", value)
}
