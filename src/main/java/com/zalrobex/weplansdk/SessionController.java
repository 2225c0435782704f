/*
 * Startable session holder that exposes its running state, an account and the current
 * SubscriptionSet, and takes listeners called with SubscriptionSet values.
 */
package com.zalrobex.weplansdk;

public interface SessionController {
    void start();

    void addListener(kotlin.jvm.functions.Function1<? super SubscriptionSet, kotlin.Unit> callback);

    WeplanAccount getState();

    SubscriptionSet getSession();

    boolean isRunning();
}
