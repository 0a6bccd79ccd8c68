/*
 * Stand-in for the OneSignal SDK: keeps the opened-notification handler and gives this install a
 * random player id at init(); display, sound and vibration settings have nothing to act on here. There is no push service, so the registration id passed to
 * idsAvailable handlers is null, and the static openNotification() stands for the user tapping
 * a notification.
 */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static String userId;
    private static NotificationOpenedHandler openedHandler;
    private static final List<IdsAvailableHandler> pendingIdsHandlers = new ArrayList<>();

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder(Context context) {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.notificationOpenedHandler = handler;
            return this;
        }

        /** Registers the opened-handler, assigns the player id once per process and runs waiting handlers. */
        public void init() {
            List<IdsAvailableHandler> waiting;
            String id;
            synchronized (OneSignal.class) {
                openedHandler = notificationOpenedHandler;
                if (userId == null) {
                    userId = UUID.randomUUID().toString();
                }
                id = userId;
                waiting = new ArrayList<>(pendingIdsHandlers);
                pendingIdsHandlers.clear();
            }
            for (IdsAvailableHandler handler : waiting) {
                // The registration id is always null here, whereas OneSignal passes the push token
                // once the device has registered.
                handler.idsAvailable(id, null);
            }
        }
    }

    /**
     * Does nothing in this stub; in OneSignal it sets whether notifications vibrate.
     */
    public static void enableVibrate(boolean enable) {
    }

    public static void enableSound(boolean enable) {
    }

    /** Hands the ids to the handler now if init() has run, otherwise when it runs. */
    public static void idsAvailable(IdsAvailableHandler handler) {
        String id;
        synchronized (OneSignal.class) {
            if (userId == null) {
                pendingIdsHandlers.add(handler);
                return;
            }
            id = userId;
        }
        handler.idsAvailable(id, null);
    }

    public static synchronized OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }

    /** Stands for the user tapping a notification: passes it to the registered opened-handler. */
    public static void openNotification(String title, String body, JSONObject additionalData) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = title;
        payload.body = body;
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        handler.notificationOpened(result);
    }
}
