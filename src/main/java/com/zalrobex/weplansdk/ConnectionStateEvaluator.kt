/*
 * Gathers the device's current network, telephony, location, screen, mobility, battery and process
 * readings from detectors supplied by two providers. It either packs them into an immutable
 * TelephonySnapshot or tests them against a KPI generation policy. Every detector is resolved
 * lazily on first use, so no source is touched until a method needs it. getCurrentSnapshot,
 * getNetworkType and isKpiGenPolicyMet read the sources afresh on every call, and every
 * subscription-scoped reading passes the same sdkSubscription. Several branches depend on whether
 * the OS is Android 12 or newer.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.extension.targetSdk
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * Keeps no mutable state of its own. sdkSubscription is passed to every getResult call and also
 * supplies isDataSubscription for snapshots.
 */
class ConnectionStateEvaluator(
    private val repositoryProvider: RepositoryProvider,
    private val eventDetectorProvider: EventDataProvider,
    private val telephonyRepository: CellEnvironmentProvider,
    private val sdkSubscription: SdkSubscription
) {

    /**
     * Each source is a Kotlin lazy, so its provider getter runs once, on the first access to
     * value, and that instance is reused afterwards. The default lazy mode synchronizes that first
     * access across threads.
     */
    private val wifiDataSource = lazy { repositoryProvider.getWifiDataRepository() }

    private val processStatusSource = lazy {
        repositoryProvider.getProcessInfo()
    }


    private val cellSource = lazy {
        eventDetectorProvider.getCallStateDetector()
    }

    private val locationSource = lazy {
        eventDetectorProvider.getLocationEventDetector()
    }

    private val connectionSource = lazy {
        eventDetectorProvider.getConnectionEventDetector()
    }

    private val mobilitySource = lazy {
        eventDetectorProvider.getMobilityStatusEventDetector()
    }

    private val screenStateSource = lazy {
        eventDetectorProvider.getScreenStateDetector()
    }

    private val dataConnectivitySource = lazy {
        eventDetectorProvider.getDataConnectivityDetector()
    }

    private val batterySource = lazy {
        eventDetectorProvider.getDeviceStatusEventSource()
    }

    private val processStatusProvider = lazy {
        eventDetectorProvider.getProcessStatusDetector()
    }

    private val subscriptionSource = lazy {
        eventDetectorProvider.getMultiSimCallStateDetector()
    }

    private val simSource = lazy {
        eventDetectorProvider.getSimConnectionStatusEventDetector()
    }

    private val serviceStateSource = lazy {
        eventDetectorProvider.getServiceStateDetector()
    }

    private val cellIdentitySource = lazy {
        eventDetectorProvider.getDataActivityDetector()
    }

    /**
     * Immutable view of one moment's readings. date defaults to the time of construction, so a
     * snapshot from getCurrentSnapshot is stamped after all sources have been read.
     */
    class ConditionSnapshot(
        override val date: WeplanDate = WeplanDateUtils.now(),
        override val location: LocationReadable?,
        override val cellEnvironment: CellSnapshot2?,
        private val wifiInfo: WifiInfo2?,
        private val wifiEnabled: Boolean,
        override val connection: ConnectionType3,
        override val screenState: ScreenState,
        override val mobility: DetectedActivityType,
        override val callStatus: CallState2,
        override val callType: CallType,
        private val dataConnectivityInfo: ConnectivityInfo,
        override val deviceSnapshot: NetworkInfo4,
        private val serviceStateSnapshot: CellStatus,
        override val dataActivity: DataActivity,
        override val simConnectionStatus: SimNetworkInfo,
        override val processStatusInfo: NetworkState,
        private val dataSubscription: Boolean
    ) : TelephonySnapshot {

        override val dataConnectivity: ConnectivityInfo
            get() = dataConnectivityInfo

        override val serviceState: CellStatus
            get() = serviceStateSnapshot

        override fun isWifiEnabled(): Boolean = wifiEnabled

        override fun isDataSubscription(): Boolean = dataSubscription

        // Wifi data is only reported while connected through wifi
        override val wifiData: WifiInfo2?
            get() = if (connection.isWifi) wifiInfo else null
    }


    /**
     * Returns true in every case but one: Android 12 or newer, anonymous local mode enabled, no
     * visible foreground entry, and a background entry whose importance is not FOREGROUND_SERVICE.
     * A null entry counts as not matching, so with both entries null under those conditions the
     * result is false.
     */
    fun isRestrictedByForegroundService(): Boolean {

        // Only applied to Android 12.0 or newer
        if (OSVersionUtils.isGreaterOrEqualThanS().not()) return true

        // Not restricted if not selected Anonymous Local Mode
        if (SdkPartnerProfile.isAnonymousLocalModeEnabled().not()) {
            return true
        }

        // Both entries come from the same lazily created process info. Either may be null, and the
        // safe calls below turn a null into a failed match.
        val backgroundEntry = processStatusSource.value.backgroundEntry
        val foregroundEntry = processStatusSource.value.foregroundEntry

        if (foregroundEntry?.getImportance()?.visible == true) return true
        if (backgroundEntry?.getImportance() == ProcessImportance.FOREGROUND_SERVICE) return true

        return false
    }

    /**
     * Reads each source once, in this order, and substitutes an unknown value whenever a detector
     * returns null. The result therefore holds null only for location, cell environment and wifi
     * info. The readings are taken one after another, not atomically.
     */
    fun getCurrentSnapshot(): TelephonySnapshot {

        val callState = callStateEvent()
        val location = locationSource.value.getCurrentData()?.location
        val cellEnvironment = telephonyRepository.getCellEnvironment()
        val isWifiEnabled = wifiDataSource.value.isWifiEnabled()
        val lastWifiData = wifiDataSource.value.current
        val connection = connectionSource.value.getCurrentData() ?: ConnectionType3.UNKNOWN
        val screenState = screenStateSource.value.getCurrentData() ?: ScreenState.UNKNOWN
        val mobility = mobilitySource.value.getCurrentData() ?: DetectedActivityType.UNKNOWN

        val callStatus = callState.state
        val callType = callState.callType

        val dataConnectivity = dataConnectivitySource.value.getCurrentData() ?: ConnectivityInfo.UnknownConnectivityInfo

        val deviceSnapshot = batterySource.value.getCurrentData() ?: NetworkInfo4.UnknownNetworkInfo
        // The result is cast with as?, so null or any result that is not a CellStatus becomes
        // UnknownCellStatus; the SIM status below is handled the same way.
        val serviceState = serviceStateSource.value.getResult(sdkSubscription) as? CellStatus ?: CellStatus.UnknownCellStatus

        val dataActivity = cellIdentitySource.value.getResult(sdkSubscription)?.getDataActivity()
            ?: DataActivity.UNKNOWN

        val simConnectionStatus = simSource.value.getResult(sdkSubscription) as? SimNetworkInfo
            ?: SimNetworkInfo.UnknownSimNetwork

        val processStatusInfo = processStatusSource.value.processStatusInfo

        return ConditionSnapshot(
            location = location,
            cellEnvironment = cellEnvironment,
            wifiInfo = lastWifiData,
            wifiEnabled = isWifiEnabled,
            connection = connection,
            screenState = screenState,
            mobility = mobility,
            callStatus = callStatus,
            callType = callType,
            dataConnectivityInfo = dataConnectivity,
            deviceSnapshot = deviceSnapshot,
            serviceStateSnapshot = serviceState,
            dataActivity = dataActivity,
            simConnectionStatus = simConnectionStatus,
            processStatusInfo = processStatusInfo,
            dataSubscription = sdkSubscription.isDataSubscription()
        )
    }

    /**
     * On Android 12 or newer the call state comes from the call-state detector. Older versions
     * take the environment of the multi-SIM detector's result for sdkSubscription. Either path
     * yields UnknownCallState when it produces null.
     */
    private fun callStateEvent(): CallState =
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            cellSource.value.getCurrentData()
        } else {
            subscriptionSource.value.getResult(sdkSubscription)?.getEnvironment()
        } ?: CallState.UnknownCallState

    /**
     * Takes coverage from the data radio technology of the subscription's service state, using
     * COVERAGE_UNKNOWN when any link in that chain is null, then maps it with toNetworkType.
     */
    fun getNetworkType(): ConnectionKind {
        return toNetworkType(
            connectionSource.value.getCurrentData() ?: ConnectionType3.UNKNOWN,
            serviceStateSource.value.getResult(sdkSubscription)
                ?.getDataRadioTechnology()
                ?.connectionType
                ?.coverage
                ?: CoverageType2.COVERAGE_UNKNOWN
        )
    }

    /**
     * Wifi wins over coverage: a wifi connection with 4G coverage still gives MobileWifi.
     * Otherwise only the four generation coverages map to a mobile kind, so MOBILE with
     * COVERAGE_LIMITED gives Unknown. The when names every CoverageType2 constant without an else,
     * so a constant added to that type must be added here for the expression to stay exhaustive.
     */
    fun toNetworkType(connection: ConnectionType3, coverage: CoverageType2): ConnectionKind {
        return if (connection.isWifi) {
            ConnectionKind.MobileWifi
        } else when (coverage) {
            CoverageType2.COVERAGE_3G -> ConnectionKind.Mobile3G
            CoverageType2.COVERAGE_4G -> ConnectionKind.Mobile4G
            CoverageType2.COVERAGE_5G -> ConnectionKind.Mobile5G
            CoverageType2.COVERAGE_2G -> ConnectionKind.Mobile2G
            CoverageType2.COVERAGE_OFF,
            CoverageType2.COVERAGE_UNKNOWN,
            CoverageType2.COVERAGE_LIMITED,
            CoverageType2.COVERAGE_SIM_UNAVAILABLE,
            CoverageType2.COVERAGE_NULL,
            CoverageType2.COVERAGE_ON_UNKNOWN -> ConnectionKind.Unknown
        }
    }

    /**
     * Checks the conditions in a fixed order: geo reference, day of week, hour of day, battery,
     * screen state, connection, coverage. It logs each outcome and returns true only if all pass.
     * The first failure skips the remaining checks and their logs and falls through to false.
     */
    fun isKpiGenPolicyMet(activeKpiGenPolicy: KpiProfileConfig): Boolean {
        // Read once up front so the connection check and the coverage check judge the same value.
        val connection = connectionSource.value.getCurrentData() ?: ConnectionType3.UNKNOWN


        // When geo reference is required, a missing location or one whose isValid is false fails
        // the policy. Otherwise this check passes without reading location at all.
        val isMeetGeoCondition = if (activeKpiGenPolicy.isGeoReferenceRequired()) {
            (locationSource.value.getCurrentData()?.location?.isValid()) == true
        }
        else {
            true
        }

        Logger.tag("EventConditionChecker").info("Meet GeoReference Condition: $isMeetGeoCondition")

        if (isMeetGeoCondition) {
            // The current day must appear in daysOfWeek, and the current hour in hoursOfDay below.
            // A value absent from either collection fails the policy.
            val isMeetDayOfWeekCondition = activeKpiGenPolicy.daysOfWeek.contains(WeplanDateUtils.now().toLocalDate().dayOfWeek())
            Logger.tag("EventConditionChecker").info("Meet Day of Week Condition: $isMeetDayOfWeekCondition")

            if (isMeetDayOfWeekCondition) {
                val isMeetHourOfDayCondition = activeKpiGenPolicy.hoursOfDay.contains(
                    WeplanDateUtils.now().toLocalDate().hourOfDay()
                )
                Logger.tag("EventConditionChecker").info("Meet Hour of Day Condition: $isMeetHourOfDayCondition")

                if (isMeetHourOfDayCondition) {
                    // Without battery info the condition counts as met
                    val batteryInfo = batterySource.value.getData()?.batteryInfo
                    // Otherwise the level must reach the minimum inclusively: with a minimum of
                    // 20, a level of 20 passes and 19 fails. Battery is read through getData,
                    // unlike the other readings here.
                    val isMeetBatteryCondition = batteryInfo == null ||
                        batteryInfo.getBatteryLevel() >= activeKpiGenPolicy.getMinimumBatteryLevel()

                    Logger.tag("EventConditionChecker").info("Meet Battery Condition: $isMeetBatteryCondition")

                    if (isMeetBatteryCondition) {
                        // A null screen reading is tested as ScreenState.UNKNOWN, so it passes
                        // only if activeStates lists UNKNOWN. The connection check below treats a
                        // missing reading the same way.
                        val isMeetScreenStateCondition = activeKpiGenPolicy.activeStates.contains(
                            screenStateSource.value.getCurrentData() ?: ScreenState.UNKNOWN
                        )
                        Logger.tag("EventConditionChecker").info("Meet ScreenState Condition: $isMeetScreenStateCondition")

                        if (isMeetScreenStateCondition) {
                            val isMeetConnectionCondition = activeKpiGenPolicy.networkTypes.contains(connection)
                            Logger.tag("EventConditionChecker").info("Meet Connection Condition: $isMeetConnectionCondition")


                            if (isMeetConnectionCondition) {
                                // Coverage is checked only for MOBILE; every other connection type
                                // passes here. For MOBILE, a missing service state is tested as
                                // COVERAGE_UNKNOWN, which passes only if coverageTypes lists it.
                                val isMeetCoverageCondition = when (connection) {
                                    ConnectionType3.MOBILE -> activeKpiGenPolicy.coverageTypes
                                            .contains(
                                                serviceStateSource.value.getResult(sdkSubscription)?.getDataCoverage()
                                                    ?: CoverageType2.COVERAGE_UNKNOWN
                                            )
                                    else -> true
                                }

                                Logger.tag("EventConditionChecker").info("Meet Coverage Condition: $isMeetCoverageCondition")

                                if (isMeetCoverageCondition) return true
                            }
                        }
                    }
                }
            }
        }

        return false
    }

    companion object {

        /**
         * Builds a new list on each call. It holds ten fixed origins, then the data source of
         * every DataEventType found for TriggerType.Entry, then exactly one of UserConsent or
         * UserPreference. No deduplication is done.
         */
        fun getSupportedSensors(context: Context): MutableList<SourceOrigin> {
            val sensorList = mutableListOf<SourceOrigin>(
                SourceOrigin.LocationFix,
                SourceOrigin.UserPermission,
                SourceOrigin.MobilityStart,
                SourceOrigin.NetworkCell,
                SourceOrigin.DeviceBoot,
                SourceOrigin.NetworkDown,
                SourceOrigin.NetworkLost,
                SourceOrigin.NetworkChange,
                SourceOrigin.NetworkIdle,
                SourceOrigin.UserAccount
            )

            sensorList.addAll(DataEventType.findByKind(TriggerType.Entry).map { it.dataSource })

            // UserConsent is added only when the device runs Android 12 or newer and the app
            // targets SDK 31 or higher. If either test fails, UserPreference is added instead.
            sensorList.add(
                if (OSVersionUtils.isGreaterOrEqualThanS() && context.targetSdk >= 31)
                    SourceOrigin.UserConsent
                else
                    SourceOrigin.UserPreference
            )

            return sensorList
        }
    }
}
