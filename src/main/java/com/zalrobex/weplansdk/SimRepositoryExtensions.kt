package com.zalrobex.weplansdk

/**
 * A service-state item of one subscription, as the multi-SIM service-state detector holds it.
 */
typealias SubscriptionInfo = ConnectionDelegates

/**
 * The detector's latest service-state item of the subscription, matched by subscription id as
 * the detector keys its items; null when it holds none for it.
 */
fun SimRepository.getSubscriptionInfo(subscription: SimSubscription): SubscriptionInfo? =
    latestStatus?.status?.getEvents()
        ?.firstOrNull { it.snapshot.subscriptionId == subscription.subscriptionId } as? SubscriptionInfo

val SimRepository.isActive: Boolean
    get() = isActive()

val SimRepository.currentData: SubscriptionEventSource?
    get() = getCurrentData()

/**
 * The per-SIM cell status screen follows the multi-SIM service-state detector.
 */
fun EventDataProvider.getSimCellDataDetector(): SimRepository = getServiceStateDetector()
