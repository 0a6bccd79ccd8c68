/*
 * Stand-in for OneSignal's OSNotificationOpenResult: what an opened-handler receives when the
 * user taps a notification.
 */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
