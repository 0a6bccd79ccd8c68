/*
 * Turns a tapped push notification into a launch of home, carrying the payload's type extra, or
 * null, under NOTIFICATION_TYPE.
 */
package id.org.galvoria.onesignal

import android.content.Intent
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import id.org.galvoria.BaseApplication
import id.org.galvoria.feature.home.HomeActivity
import id.org.galvoria.helper.CommonConstant

/**
 * A tapped push notification opens home with the notification's type, which home acts on.
 */
class NotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenResult) {
        // Null if the notification, payload or extra data is missing; optString gives "" for a
        // missing key.
        val type = result.notification?.payload?.additionalData?.optString("type")
        val intent = Intent(BaseApplication.appContext, HomeActivity::class.java)
        // NEW_TASK is needed to start from the application context; CLEAR_TOP reuses an open home
        // and closes the screens above it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(CommonConstant.NOTIFICATION_TYPE, type)
        BaseApplication.appContext.startActivity(intent)
    }
}
