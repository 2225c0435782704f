/*
 * Source of timestamped events. The default lookup returns the first event whose snapshot has the
 * subscription's id, or null if none matches.
 */
package com.zalrobex.weplansdk

interface SubscriptionEventSource {
    fun getEvents(): List<Timestamped>
    fun getLatestEvent(): Timestamped?

    fun getEventBySubscription(sdkSubscription: SimSubscription2): Timestamped? =
        getEvents().firstOrNull { it.snapshot.subscriptionId == sdkSubscription.subscriptionId }

}
