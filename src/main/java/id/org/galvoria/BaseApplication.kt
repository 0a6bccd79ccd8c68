/*
 * Sets up process-wide services when the app starts. onCreate builds the Dagger component, an
 * RxBus and the application context, and stores them in companion fields that other code reads
 * statically. It then initializes Fresco, the default Realm configuration, IAISave and OneSignal
 * push handling. attachBaseContext runs before onCreate: it wraps the context with a locale and
 * then installs MultiDex.
 */
package id.org.galvoria

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import com.facebook.drawee.backends.pipeline.Fresco
import com.onesignal.OneSignal

import id.org.galvoria.di.component.ApplicationComponent
import id.org.galvoria.di.component.DaggerApplicationComponent
import id.org.galvoria.di.module.ContextModule
import id.org.galvoria.helper.IAISave
import id.org.galvoria.helper.RxBus
import id.org.galvoria.onesignal.NotificationOpenedHandler

import io.realm.Realm
import io.realm.RealmConfiguration

import org.rumahzakat.sharinghappiness.helper.LanguageHelper

class BaseApplication : MultiDexApplication() {

    companion object {
        /**
         * These lateinit fields are assigned only in onCreate, so reading them before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var applicationComponent: ApplicationComponent
        lateinit var bus: RxBus
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        applicationComponent = DaggerApplicationComponent.builder()
                .contextModule(ContextModule(this)).build()
        bus = RxBus()
        appContext = applicationContext
        Fresco.initialize(this)

        Realm.init(this)
        val configuration = RealmConfiguration.Builder()
                .schemaVersion(3L)
                .deleteRealmIfMigrationNeeded()
                .build()
        Realm.setDefaultConfiguration(configuration)
        // IAISave is initialized before OneSignal is set up because the idsAvailable callback
        // below calls IAISave.instance().
        IAISave.init(this)

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(NotificationOpenedHandler())
                .init()
        OneSignal.enableVibrate(true)
        OneSignal.enableSound(true)
        // Either id may arrive null. Only a non-null userId is persisted, and registrationId is
        // only logged.
        OneSignal.idsAvailable { userId, registrationId ->
            if (userId != null) {
                Log.d("debug", "User:" + userId)
                // Only a registered player id is stored
                val save: IAISave = IAISave.instance()
                save.saveString("player_id", userId)
            }

            if (registrationId != null) {
                Log.d("debug", "registrationId:" + registrationId)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        // The locale-adjusted context is handed to super, so resources resolve in the language
        // that LanguageHelper selects.
        super.attachBaseContext(LanguageHelper.updateBaseContextLocale(base))
        MultiDex.install(this)
    }
}
