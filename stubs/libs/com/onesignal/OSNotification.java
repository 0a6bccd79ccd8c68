/*
 * Stand-in for OneSignal's OSNotification: wraps the payload of a received notification.
 */
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
