package com.zalrobex.weplansdk;

/**
 * Tracks named events, start and stop marks, subscriptions, counts and the active account.
 */
public interface EventTracker {

    void trackEvent(String name);

    void trackStart(String name);

    void trackStop(String name);

    void trackSubscription(SimSubscription2 simSubscription);

    void trackCount(int eventCount);

    void trackAccount(WeplanAccount activeAccount);
}
