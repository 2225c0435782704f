/*
 * Returns a Timestamped result for a SIM subscription, and is a StatusSource of
 * SubscriptionEventSource.
 */
package com.zalrobex.weplansdk;

public interface ResultRequester extends StatusSource<SubscriptionEventSource> {
    Timestamped getResult(SimSubscription2 simSubscription);
}
