/*
 * Stand-in for OneSignal's OSSubscriptionState: the player id of this install, null before
 * OneSignal init() has run.
 */
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
