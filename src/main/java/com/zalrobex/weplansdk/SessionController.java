package com.zalrobex.weplansdk;

/**
 * Controls a session: start it, observe it, and read its state and status.
 */
public interface SessionController {
    void start();

    void addListener(ListenerUtil.ListenerCallback listenerCallback);

    UserAccount getState();

    SubscriptionSet getSession();

    boolean isRunning();
}
