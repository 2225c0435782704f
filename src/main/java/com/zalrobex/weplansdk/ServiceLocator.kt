package com.zalrobex.weplansdk

import android.content.Context

/**
 * Each dependency is built on its first getter call and reused afterwards. Kotlin's default lazy
 * is synchronized, so concurrent first calls still create one instance.
 */
class ServiceLocator(private val context: Context) : ConnectivityProvider {
    /**
     * Declared as PolicyHolder, so callers only ever see the interface, never the concrete
     * checker.
     */
    private val simCoverageChecker: PolicyHolder by lazy { SimCoverageChecker(context) }
    private val phoneCallSubscriptionSource by lazy { PhoneCallSubscriptionSource(context) }
    private val sdkRegistrationManager: PolicyHolder by lazy { SdkRegistrationManager(context) }
    private val speedTestTaskCreator by lazy { SpeedTestTaskCreator(context) }
    private val sdkConfigUpdater: PolicyHolder by lazy { SdkConfigUpdater(context) }
    private val temporalIdSynchronizer: PolicyHolder by lazy { TemporalIdSynchronizer(context) }
    private val locationGroupSubscriptionFactory by lazy { LocationGroupSubscriptionFactory(context) }
    /**
     * This is the only dependency built without the context.
     */
    private val wifiProviderUpdater by lazy { WifiProviderUpdater() }
    private val throughputService by lazy { ThroughputService(context) }
    private val throughputSyncManager by lazy { ThroughputSyncManager(context) }
    private val credentialsRefresher by lazy { CredentialsRefresher(context) }
    private val cellTriggerSource by lazy { CellTriggerSource(context) }
    private val wifiScanSubscription by lazy { WifiScanSubscription(context) }
    private val cellLocationSensor by lazy { CellLocationSensor(context) }
    private val webDetectorProvider by lazy { WebDetectorProvider(context) }
    private val telephonyDetectorProvider by lazy { TelephonyDetectorProvider(context) }
    private val pingSdkRepository by lazy { PingSdkRepository(context) }
    private val backgroundCallbackRunner by lazy { BackgroundCallbackRunner(context) }
    private val cellSourceManager by lazy { CellSourceManager(context) }
    private val videoCellDataSource by lazy { VideoCellDataSource(context) }
    private val indoorSdkSubscriptionRepository by lazy { IndoorSdkSubscriptionRepository(context) }

    /**
     * Returned as PolicyHolder even though the field keeps its concrete inferred type.
     */
    override fun getWifiProviderUpdater(): PolicyHolder = wifiProviderUpdater

    override fun getPingSdkRepository(): PingSdkRepository = pingSdkRepository

    override fun getWifiScanSubscription(): WifiScanSubscription = wifiScanSubscription

    override fun getSdkRegistrationManager(): PolicyHolder = sdkRegistrationManager

    override fun getSdkConfigUpdater(): PolicyHolder = sdkConfigUpdater

    override fun getPhoneCallSubscriptionSource(): PhoneCallSubscriptionSource = phoneCallSubscriptionSource

    /**
     * The field type is inferred as the concrete factory. It is widened to PolicyHolder only here,
     * so that class must implement PolicyHolder.
     */
    override fun getLocationGroupSubscriptionFactory(): PolicyHolder = locationGroupSubscriptionFactory

    override fun getIndoorSdkSubscriptionRepository(): IndoorSdkSubscriptionRepository = indoorSdkSubscriptionRepository

    override fun getBackgroundCallbackRunner(): BackgroundCallbackRunner = backgroundCallbackRunner

    override fun getSpeedTestTaskCreator(): SpeedTestTaskCreator = speedTestTaskCreator

    override fun getThroughputSyncManager(): ThroughputSyncManager = throughputSyncManager

    override fun getCredentialsRefresher(): CredentialsRefresher = credentialsRefresher

    override fun getCellLocationSensor(): CellLocationSensor = cellLocationSensor

    override fun getVideoCellDataSource(): VideoCellDataSource = videoCellDataSource

    override fun getCellTriggerSource(): CellTriggerSource = cellTriggerSource

    override fun getSimCoverageChecker(): PolicyHolder = simCoverageChecker

    override fun getThroughputService(): ThroughputService = throughputService

    override fun getWebDetectorProvider(): WebDetectorProvider = webDetectorProvider

    override fun getCellSourceManager(): CellSourceManager = cellSourceManager

    override fun getTelephonyDetectorProvider(): TelephonyDetectorProvider = telephonyDetectorProvider

    override fun getTemporalIdSynchronizer(): PolicyHolder = temporalIdSynchronizer
}
