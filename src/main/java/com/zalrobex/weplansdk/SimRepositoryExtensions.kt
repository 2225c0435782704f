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

/** The network type of the radio technology, as the coverage readers call it. */
fun RadioTechnology.getNetworkType(): NetworkInfo2 = networkType

/** The coverage the network type gives. */
fun NetworkInfo2.getCellCoverage(): CoverageType2 = coverage

/** The voice coverage of a service-state item; items of other detectors have none known. */
val Timestamped.voiceCoverage: CoverageType2
    get() = (this as? ConnectionDelegates)?.voiceCoverage ?: CoverageType2.COVERAGE_UNKNOWN
