package com.zalrobex.weplansdk

/**
 * The property forms callers read on a multi-SIM event and its items: the same values
 * getEvents(), getLatestEvent() and Timestamped.snapshot give.
 */
val SubscriptionEventSource.events: List<Timestamped>
    get() = getEvents()

val SubscriptionEventSource.latestEvent: Timestamped?
    get() = getLatestEvent()

val Timestamped.subscription: SimSubscription2
    get() = snapshot
