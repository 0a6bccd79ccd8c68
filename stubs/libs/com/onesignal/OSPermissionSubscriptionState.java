/*
 * Stand-in for OneSignal's OSPermissionSubscriptionState: a snapshot of the subscription state
 * taken by OneSignal.getPermissionSubscriptionState().
 */
package com.onesignal;

public class OSPermissionSubscriptionState {

    private final OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
