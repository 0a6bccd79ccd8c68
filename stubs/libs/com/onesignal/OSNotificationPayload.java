/*
 * Stand-in for OneSignal's OSNotificationPayload: the title, body and extra data sent with a
 * notification.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public String title;
    public String body;
    public JSONObject additionalData;
}
