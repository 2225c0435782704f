package com.zalrobex.weplansdk

import android.content.Context

/**
 * The event sources SdkSyncManager registers its kpis on, under the names it reads them by. The
 * code names no pairing: each is the detector whose events fit the kpis registered on it (Wi-Fi
 * and connectivity changes for the Wi-Fi provider lookup and registration, SIM changes for
 * registration and the config update). getDataP is registered on nothing.
 */
fun EventDataProvider.getDataN(): EventSource<*> = getSdkCoreSource()

fun EventDataProvider.getDataR(): EventSource<*> = getDataConnectivityDetector()

fun EventDataProvider.getDataH0(): EventSource<*> = getConnectivityDetector()

fun EventDataProvider.getDataO2(): EventSource<*> = getDeviceSimEventSource()

fun EventDataProvider.getDataKk(): EventSource<*> = getSubscriptionDetector()

fun EventDataProvider.getDataO(): EventSource<*> = getScreenStateDetector()

fun EventDataProvider.getDataP(): EventSource<*> = getSdkTimerSource()

fun EventDataProvider.getNoneData(): EventSource<*> = getUserLoginSource()

fun EventDataProvider.getDataH(): EventSource<*> = getNetworkUpSource()

/**
 * The multi-SIM service state detector, whose events the multi-SIM stats are made from.
 */
fun EventDataProvider.getMultiSimEventDetector(): SimRepository = getServiceStateDetector()

/**
 * The location source the location group kpi reads; refreshing it asks for a new fix.
 */
fun EventDataProvider.getLocationGroupDetector(): EventSource<LocationEvent> = getLocationEventDetector()

fun Context.getEventDetectorProvider(): EventDataProvider = getStorage()

/**
 * The stored subscription matching the given SIM takes the coverage.
 */
fun SimManager.saveCoverage(subscription: SimSubscription2, coverage: CoverageProvider) = saveExtraData(subscription, coverage)

fun RepositoryProvider.getFlagProvider(): FlagProvider = flagProvider

/**
 * The remote config repository, as SdkSyncManager names it too.
 */
val HostRepositoryProvider.eventRepository: RemoteConfigRepository get() = getRemoteConfig()

/**
 * Up while the remote config opts the SDK in.
 */
fun RemoteConfigRepository.isEnabled(): Boolean = getConfig().isOptIn()

/**
 * The consumption refresh of the throughput service: expired usage records are deleted.
 */
fun KpiUsageRepository.refresh() = deleteExpired()
