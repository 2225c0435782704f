/*
 * Lets callers report a message and a throwable to the host app along with a SubscriptionSet. The
 * two-argument overload builds that set by calling getState through a static helper. The helper
 * returns null if getState throws, so a failing state read still lets the notification go out.
 */
package com.zalrobex.weplansdk;

public interface HostAppNotifier {

    SubscriptionSet getState();

    void notifyHostApp(String message, Throwable throwable, SubscriptionSet sdkSimSubscription);

    default void notifyHostApp(String message, Throwable throwable) {
        // Mask bit 4 marks the third argument as omitted, so the helper reads the state itself
        // instead of using the null passed here.
        HostAppNotifierDefaults.notifyHostApp$default(this, message, throwable, null, 4, null);
    }

    /**
     * Default implementations
     */
    abstract class HostAppNotifierDefaults {

        private static SubscriptionSet readStateSafely(HostAppNotifier hostAppNotifier) {
            try {
                return hostAppNotifier.getState();
            } catch (Exception e) {
                return null;
            }
        }

        public static void notifyHostApp$default(HostAppNotifier hostAppNotifier, String message, Throwable throwable, SubscriptionSet subscriptionSet, int mask, Object handler) {
            // A non-null last argument throws UnsupportedOperationException before any
            // notification is sent.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyHostApp");
            } else if ((mask & 4) != 0) {
                subscriptionSet = readStateSafely(hostAppNotifier);
            }
            hostAppNotifier.notifyHostApp(message, throwable, subscriptionSet);
        }
    }
}
