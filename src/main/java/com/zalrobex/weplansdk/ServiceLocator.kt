/*
 * Serves as the ConnectivityProvider by building each component from the stored context only when
 * its getter is first called, then returning that same instance afterwards. Some getters expose a
 * component under a different name, such as getNetworkInfo for the WifiProviderUpdater and
 * getSchedule for the SdkConfigUpdater. The six kpi getters create no objects of their own: each
 * forwards to one holder getter, so a kpi and its holder are one shared instance.
 */
package com.zalrobex.weplansdk

import android.content.Context

/**
 * The context is kept exactly as passed in, not replaced by its application context, and every
 * component receives that same object.
 */
internal class ServiceLocator(private val context: Context) : ConnectivityProvider {
    /**
     * JvmName renames the getter that the delegated property generates, getSimCoverageChecker,
     * which would otherwise clash on the JVM with the overriding method of the same name. The five
     * other annotated properties need it for the same reason.
     */
    @get:JvmName("simCoverageCheckerLazy")
    private val simCoverageChecker: PolicyHolder by lazy { SimCoverageChecker(context) }
    /**
     * By lazy uses the default synchronized mode, so each component here is built at most once,
     * even if it is first requested from several threads.
     */
    private val phoneCallSubscriptionSource by lazy { PhoneCallSubscriptionSource(context) }
    @get:JvmName("sdkRegistrationManagerLazy")
    private val sdkRegistrationManager: PolicyHolder by lazy { SdkRegistrationManager(context) }
    private val speedTestTaskCreator by lazy { SpeedTestTaskCreator(context) }
    private val sdkConfigUpdater by lazy { SdkConfigUpdater(context) }
    @get:JvmName("temporalIdSynchronizerLazy")
    private val temporalIdSynchronizer: PolicyHolder by lazy { TemporalIdSynchronizer(context) }
    private val locationGroupSubscriptionFactory by lazy { LocationGroupSubscriptionFactory(context) }
    private val wifiProviderUpdater by lazy { WifiProviderUpdater(context) }
    @get:JvmName("throughputServiceLazy")
    private val throughputService by lazy { ThroughputService(context) }
    private val throughputSyncManager by lazy { ThroughputSyncManager(context) }
    @get:JvmName("credentialsRefresherLazy")
    private val credentialsRefresher by lazy { CredentialsRefresher(context) }
    private val cellTriggerSource by lazy { CellTriggerSource(context) }
    private val wifiScanSubscription by lazy { WifiScanSubscription(context) }
    private val cellLocationSensor by lazy { CellLocationSensor(context) }
    private val webDetectorProvider by lazy { WebDetectorProvider(context) }
    private val telephonyDetectorProvider by lazy { TelephonyDetectorProvider(context) }
    private val pingSdkRepository by lazy { PingSdkRepository(context) }
    @get:JvmName("backgroundCallbackRunnerLazy")
    private val backgroundCallbackRunner by lazy { BackgroundCallbackRunner() }
    private val cellSourceManager by lazy { CellSourceManager(context) }
    private val videoCellDataSource by lazy { VideoCellDataSource(context) }
    private val indoorSdkSubscriptionRepository by lazy { IndoorSdkSubscriptionRepository(context) }

    override fun getNetworkInfo(): WifiProviderUpdater = wifiProviderUpdater

    override fun pingSdkRepository(): PingSdkRepository = pingSdkRepository

    override fun wifiScanSubscription(): WifiScanSubscription = wifiScanSubscription

    override fun getSdkRegistrationManager(): PolicyHolder = sdkRegistrationManager

    override fun getSchedule(): SdkConfigUpdater = sdkConfigUpdater

    override fun phoneCallSubscriptionSource(): PhoneCallSubscriptionSource = phoneCallSubscriptionSource

    override fun locationGroupSubscriptionFactory(): LocationGroupSubscriptionFactory = locationGroupSubscriptionFactory

    override fun indoorSdkSubscriptionRepository(): IndoorSdkSubscriptionRepository = indoorSdkSubscriptionRepository

    override fun getBackgroundCallbackRunner(): BackgroundCallbackRunner = backgroundCallbackRunner

    override fun speedTestTaskCreator(): SpeedTestTaskCreator = speedTestTaskCreator

    override fun throughputSyncManager(): ThroughputSyncManager = throughputSyncManager

    override fun getCredentialsRefresher(): CredentialsRefresher = credentialsRefresher

    override fun cellLocationSensor(): CellLocationSensor = cellLocationSensor

    override fun videoCellDataSource(): VideoCellDataSource = videoCellDataSource

    override fun cellTriggerSource(): CellTriggerSource = cellTriggerSource

    override fun getSimCoverageChecker(): PolicyHolder = simCoverageChecker

    override fun getThroughputService(): ThroughputService = throughputService

    override fun webDetectorProvider(): WebDetectorProvider = webDetectorProvider

    override fun cellSourceManager(): CellSourceManager = cellSourceManager

    override fun telephonyDetectorProvider(): TelephonyDetectorProvider = telephonyDetectorProvider

    override fun getTemporalIdSynchronizer(): PolicyHolder = temporalIdSynchronizer

    /**
     * Each kpi is the holder whose work and starting policy fit the flag SdkSyncManager syncs it
     * with: the cell kpi is the runner whose policy is always off, as its flag there.
     */
    override fun getPingKpi(): PolicyHolder = getSdkRegistrationManager()

    /**
     * Unlike the other kpi holders, this one is built without a context. The first call to either
     * this method or getBackgroundCallbackRunner creates the single runner that both return.
     */
    override fun getCellKpi(): PolicyHolder = getBackgroundCallbackRunner()

    override fun getCoverageKpi(): PolicyHolder = getSimCoverageChecker()

    override fun getSignalKpi(): PolicyHolder = getCredentialsRefresher()

    override fun getUsageKpi(): PolicyHolder = getThroughputService()

    /**
     * Calling getDataKpi and getTemporalIdSynchronizer in either order yields the same
     * TemporalIdSynchronizer object.
     */
    override fun getDataKpi(): PolicyHolder = getTemporalIdSynchronizer()
}
