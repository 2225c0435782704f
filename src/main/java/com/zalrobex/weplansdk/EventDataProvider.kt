/*
 * Resolves which event source handles each SourceOrigin, with implementers supplying the sources.
 * Most getters are abstract. The SdkAction2 getters default to fixed entries, and a few getters
 * only delegate to another, so several names reach the same object. getDataForType turns a
 * DataEventType into an origin and passes it to getDataForEvent. Its when calls the matching
 * getter again on every lookup, so whether repeated lookups share one instance depends on the
 * implementer. UnknownOrigin resolves to the built-in UnknownEventSource instead of any getter.
 */
package com.zalrobex.weplansdk

interface EventDataProvider : SettingsProvider {

    /**
     * Returned by getDataForEvent for SourceOrigin.DeviceBoot.
     */
    fun getDeviceStatusEventSource(): EventSource<NetworkInfo4>

    /**
     * Action getters default to fixed SdkAction2 entries: each is the action whose event type has
     * that origin as its DataEventType data source. Implementers override them only to supply a
     * different source.
     */
    fun getActionGroupLocationSource(): SdkAction2 = SdkAction2.SendPingDataToSdkAction

    /**
     * Default for SourceOrigin.ActionPing. The other SdkAction2 getters follow the same pattern:
     * keep the default or override it.
     */
    fun getActionPingSource(): SdkAction2 = SdkAction2.SendVideoAnalysisToSdkAction

    /**
     * Returned for SourceOrigin.SdkCore.
     */
    fun getSdkCoreSource(): EventSource<*>

    /**
     * Serves SourceOrigin.NetworkIdle even though its type is SimRepository, as do other
     * SimRepository getters for network and SIM origins.
     */
    fun getDataActivityDetector(): SimRepository

    /**
     * Returned for SourceOrigin.MobilityStart; MobilityStop and MobilityChange have their own
     * getters.
     */
    fun getMobilityStatusEventDetector(): EventSource<DetectedActivityType>

    /**
     * Default for SourceOrigin.ActionMisc.
     */
    fun getActionMiscSource(): SdkAction2 = SdkAction2.YoutubeAction

    /**
     * Returned for SourceOrigin.LocationUpdate, separate from getLocationEventDetector, which
     * serves LocationFix.
     */
    fun getLocationUpdateSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.DeviceSensor.
     */
    fun getConnectivityDetector(): EventSource<Connectivity>

    /**
     * Returned for SourceOrigin.SdkInit.
     */
    fun getNotificationStatusDetector(): EventSource<NotificationStatus>

    /**
     * Returned for SourceOrigin.UserSessionChange; getUserSessionSource serves UserSession.
     */
    fun getUserSessionChangeSource(): EventSource<*>

    /**
     * Serves SourceOrigin.NetworkChange. getSimRepository delegates here, so overriding this alone
     * changes both names.
     */
    fun getSimConnectionStatusEventDetector(): SimRepository

    /**
     * Returned for SourceOrigin.EntryEnd; getEntryStartSource serves EntryStart with the same
     * DataAvailability type.
     */
    fun getEntryEndSource(): DataAvailability

    /**
     * Serves SourceOrigin.NetworkDown. getConnectionDetector and getEventSource delegate here
     * unless they are overridden themselves.
     */
    fun getConnectionEventDetector(): EventSource<ConnectionType3>

    // The connection type source read as a status (throughput sessions)
    fun getConnectionDetector(): EventSource<ConnectionType3> = getConnectionEventDetector()

    // The connection event source under the name SdkDependencies reads (its analysis flag)
    fun getEventSource(): EventSource<ConnectionType3> = getConnectionEventDetector()

    // The per-SIM source whose events refresh the account's SIM slots
    fun getSimRepository(): SimRepository = getSimConnectionStatusEventDetector()

    /**
     * Returned for SourceOrigin.SdkConfig as an SdkConfigUpdater.
     */
    fun getSdkConfigSource(): SdkConfigUpdater

    /**
     * Returned for SourceOrigin.UserFeedback.
     */
    fun getUserFeedbackSource(): EventSource<*>

    /**
     * Default for SourceOrigin.ActionSwipe.
     */
    fun getActionSwipeSource(): SdkAction2 = SdkAction2.AppsActionEvent

    /**
     * Returned for SourceOrigin.SdkUpdate.
     */
    fun getUserRegisteredEventSource(): EventSource<TraceRouteSummary>

    /**
     * Returned for SourceOrigin.UserLogin.
     */
    fun getUserLoginSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.UserProfile.
     */
    fun getScreenOrientationDetector(): EventSource<ScreenOrientation>

    /**
     * Returned for SourceOrigin.NetworkLost.
     */
    fun getServiceStateDetector(): SimRepository

    /**
     * Returned for SourceOrigin.UserSettings.
     */
    fun getRingerModeDetector(): EventSource<RingerMode>

    /**
     * Returned for SourceOrigin.NetworkRoam.
     */
    fun getCellEventDetector(): SimRepository

    /**
     * Default for SourceOrigin.ActionScan.
     */
    fun getActionScanSource(): SdkAction2 = SdkAction2.SendWebAnalysisToSdkAction

    /**
     * Returned for SourceOrigin.DeviceState.
     */
    fun getDeviceStateSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.NetworkCell.
     */
    fun getDataConnectivityDetector(): EventSource<ConnectivityInfo>

    // Resolves the source that handles the given origin
    fun getDataForEvent(event: SourceOrigin): EventSource<*> {
        // The result type is EventSource<*>, so every branch value is handed back as an event
        // source. That includes the SdkAction2 entries and the SimRepository, DataAvailability,
        // ToggleableFeature and SdkConfigUpdater results. Example: SourceOrigin.NetworkIdle calls
        // getDataActivityDetector and returns whatever SimRepository the implementer supplied.
        return when (event) {
            SourceOrigin.UnknownOrigin -> {
                // A fixed singleton, so an unknown origin never reaches an implementer's getter.
                UnknownEventSource
            }
            SourceOrigin.UserSession -> {
                getUserSessionSource()
            }
            SourceOrigin.UserLogin -> {
                getUserLoginSource()
            }
            SourceOrigin.UserLogout -> {
                // DataEventType.PowerOn's origin: the power-on source
                PowerOnState.INSTANCE
            }
            SourceOrigin.SdkSync -> {
                getSubscriptionDetector()
            }
            SourceOrigin.DeviceBoot -> {
                getDeviceStatusEventSource()
            }
            SourceOrigin.DeviceInfo -> {
                getBatteryDetector()
            }
            SourceOrigin.SdkInit -> {
                getNotificationStatusDetector()
            }
            SourceOrigin.NetworkDown -> {
                getConnectionEventDetector()
            }
            SourceOrigin.UserPermission -> {
                getScreenStateDetector()
            }
            SourceOrigin.DeviceState -> {
                getDeviceStateSource()
            }
            SourceOrigin.UserSessionChange -> {
                getUserSessionChangeSource()
            }
            SourceOrigin.DeviceScreen -> {
                getScanWifiEventDetector()
            }
            SourceOrigin.SdkUpdate -> {
                getUserRegisteredEventSource()
            }
            SourceOrigin.SdkConfig -> {
                getSdkConfigSource()
            }
            SourceOrigin.SdkBoot -> {
                getThroughputEventDetector()
            }
            SourceOrigin.MobilityStart -> {
                getMobilityStatusEventDetector()
            }
            SourceOrigin.LocationFix -> {
                getLocationEventDetector()
            }
            SourceOrigin.LocationUpdate -> {
                getLocationUpdateSource()
            }
            SourceOrigin.UserSettings -> {
                getRingerModeDetector()
            }
            SourceOrigin.SdkCore -> {
                getSdkCoreSource()
            }
            SourceOrigin.SdkRetry -> {
                getDeviceSimEventSource()
            }
            SourceOrigin.NetworkWifi -> {
                getNetworkWifiSource()
            }
            SourceOrigin.NetworkCell -> {
                getDataConnectivityDetector()
            }
            SourceOrigin.ActionWeb -> {
                getActionWebSource()
            }
            SourceOrigin.NetworkUp -> {
                getNetworkUpSource()
            }
            SourceOrigin.DeviceBoot -> {
                getDeviceStatusEventSource()
            }
            SourceOrigin.DeviceSensor -> {
                getConnectivityDetector()
            }
            SourceOrigin.DeviceLock -> {
                getProcessStatusDetector()
            }
            SourceOrigin.UserProfile -> {
                getScreenOrientationDetector()
            }
            SourceOrigin.UserConsent -> {
                getCallStateDetector()
            }
            SourceOrigin.UserAccount -> {
                getUserAccountSource()
            }
            SourceOrigin.NetworkLost -> {
                getServiceStateDetector()
            }
            SourceOrigin.UserPreference -> {
                getMultiSimCallStateDetector()
            }
            SourceOrigin.NetworkRoam -> {
                getCellEventDetector()
            }
            SourceOrigin.NetworkChange -> {
                getSimConnectionStatusEventDetector()
            }
            SourceOrigin.NetworkRetry -> {
                getMultiSimNetworkDetector()
            }
            SourceOrigin.NetworkIdle -> {
                getDataActivityDetector()
            }
            SourceOrigin.MobilityStop -> {
                getMobilityStopSource()
            }
            SourceOrigin.MobilityChange -> {
                getMobilityChangeSource()
            }
            SourceOrigin.SdkStart -> {
                getSdkStartSource()
            }

            SourceOrigin.SdkStop -> {
                getSdkStopSource()
            }

            SourceOrigin.SdkPing -> {
                getSdkPingSource()
            }
            SourceOrigin.SdkTimer -> {
                getSdkTimerSource()
            }
            SourceOrigin.SdkEvent2 -> {
                getSdkEvent2Source()
            }
            SourceOrigin.ActionTap -> {
                getActionTapSource()
            }
            SourceOrigin.ActionSwipe -> {
                getActionSwipeSource()
            }
            SourceOrigin.SpeedTestAction -> {
                getSpeedTestActionSource()
            }
            SourceOrigin.ActionScroll -> {
                getActionScrollSource()
            }
            SourceOrigin.ActionIndoor -> {
                getActionIndoorSource()
            }
            SourceOrigin.ActionThroughput -> {
                getActionThroughputSource()
            }

            SourceOrigin.ActionYoutube -> {
                getActionYoutubeSource()
            }

            SourceOrigin.ActionScan -> {
                getActionScanSource()
            }

            SourceOrigin.ActionTrace -> {
                getActionTraceSource()
            }

            SourceOrigin.ActionGroup -> {
                getActionGroupSource()
            }
            SourceOrigin.ActionLocation -> {
                getActionLocationSource()
            }
            SourceOrigin.ActionPing -> {
                getActionPingSource()
            }
            SourceOrigin.ActionVideo -> {
                getActionVideoSource()
            }
            SourceOrigin.ActionCall -> {
                getActionCallSource()
            }
            SourceOrigin.ActionMisc -> {
                getActionMiscSource()
            }
            SourceOrigin.ActionSpeed -> {
                getActionSpeedSource()
            }
            SourceOrigin.ActionGroupLocation -> {
                getActionGroupLocationSource()
            }
            SourceOrigin.EntryStart -> {
                getEntryStartSource()
            }
            SourceOrigin.EntryEnd -> {
                getEntryEndSource()
            }
            SourceOrigin.UserFeedback -> {
                getUserFeedbackSource()
            }
            else -> {
                // Any origin without a branch above lands here and throws
                // NoWhenBranchMatchedException. A new SourceOrigin entry needs its own branch
                // before it can be resolved.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Converts the type with SourceOrigin.fromProvider before dispatching. A type whose origin has no
     * branch throws just as getDataForEvent does.
     */
    fun getDataForType(type: DataEventType): EventSource<*> {
        return getDataForEvent(SourceOrigin.fromProvider(type))
    }

    /**
     * Returned for SourceOrigin.UserPermission.
     */
    fun getScreenStateDetector(): EventSource<ScreenState>

    /**
     * Returned for SourceOrigin.UserSession.
     */
    fun getUserSessionSource(): EventSource<*>

    /**
     * Same default entry as getActionTraceSource. The SpeedTestAction and ActionTrace origins
     * resolve to one object unless either getter is overridden.
     */
    fun getSpeedTestActionSource(): SdkAction2 = SdkAction2.SpeedTestAction

    /**
     * Default for SourceOrigin.ActionWeb.
     */
    fun getActionWebSource(): SdkAction2 = SdkAction2.VideoInfoAction

    /**
     * Default for SourceOrigin.ActionVideo.
     */
    fun getActionVideoSource(): SdkAction2 = SdkAction2.TraceRouteAction

    /**
     * Returned for SourceOrigin.NetworkWifi.
     */
    fun getNetworkWifiSource(): EventSource<*>

    /**
     * Default for SourceOrigin.ActionIndoor.
     */
    fun getActionIndoorSource(): SdkAction2 = SdkAction2.PingActionEvent

    /**
     * Returned for SourceOrigin.LocationFix.
     */
    fun getLocationEventDetector(): EventSource<LocationEvent>

    /**
     * Returned for SourceOrigin.UserConsent.
     */
    fun getCallStateDetector(): EventSource<CallState>

    /**
     * Default for SourceOrigin.ActionGroup; ActionGroupLocation has its own getter.
     */
    fun getActionGroupSource(): SdkAction2 = SdkAction2.AbortSpeedTestAction

    /**
     * Returned for SourceOrigin.MobilityChange.
     */
    fun getMobilityChangeSource(): EventSource<*>

    /**
     * Default for SourceOrigin.ActionLocation.
     */
    fun getActionLocationSource(): SdkAction2 = SdkAction2.SendSpeedTestToSdkAction

    /**
     * Default for SourceOrigin.ActionScroll.
     */
    fun getActionScrollSource(): SdkAction2 = SdkAction2.SdkSamplingAction

    /**
     * Returned for SourceOrigin.DeviceScreen.
     */
    fun getScanWifiEventDetector(): EventSource<WifiScanSource>

    /**
     * Returned for SourceOrigin.MobilityStop as a ToggleableFeature.
     */
    fun getMobilityStopSource(): ToggleableFeature

    /**
     * Returned for SourceOrigin.SdkBoot.
     */
    fun getThroughputEventDetector(): EventSource<DataTransferSample>

    /**
     * Returned for SourceOrigin.DeviceLock.
     */
    fun getProcessStatusDetector(): EventSource<VoiceCallState>

    /**
     * Returned for SourceOrigin.SdkRetry.
     */
    fun getDeviceSimEventSource(): EventSource<CellListProvider>

    /**
     * Default for SourceOrigin.ActionThroughput.
     */
    fun getActionThroughputSource(): SdkAction2 = SdkAction2.IndoorActionEvent

    /**
     * Default for SourceOrigin.ActionTrace, shared with getSpeedTestActionSource.
     */
    fun getActionTraceSource(): SdkAction2 = SdkAction2.SpeedTestAction

    /**
     * Serves SourceOrigin.NetworkRetry; getSdkDataProvider and getNetworkEventDetector both
     * delegate to it.
     */
    fun getMultiSimNetworkDetector(): SimRepository

    // The per-SIM network source under the names the ping and speed test managers read it by
    fun getSdkDataProvider(): SimRepository = getMultiSimNetworkDetector()

    /**
     * A further alias of getMultiSimNetworkDetector; getDataForEvent never calls this name
     * directly.
     */
    fun getNetworkEventDetector(): SimRepository = getMultiSimNetworkDetector()

    /**
     * Returned for SourceOrigin.NetworkUp.
     */
    fun getNetworkUpSource(): EventSource<*>

    /**
     * Alarm sources, one per alarm type (interval, sync, pre-day, daily, minutely).
     */
    fun getSdkStartSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.SdkStop.
     */
    fun getSdkStopSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.SdkPing.
     */
    fun getSdkPingSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.SdkTimer.
     */
    fun getSdkTimerSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.SdkEvent2.
     */
    fun getSdkEvent2Source(): EventSource<*>

    /**
     * Default for SourceOrigin.ActionSpeed.
     */
    fun getActionSpeedSource(): SdkAction2 = SdkAction2.SendYoutubeDataToSdkAction

    /**
     * Returned for SourceOrigin.SdkSync.
     */
    fun getSubscriptionDetector(): EventSource<SubscriptionSet>

    /**
     * Returned for SourceOrigin.UserAccount.
     */
    fun getUserAccountSource(): EventSource<*>

    /**
     * Returned for SourceOrigin.UserPreference.
     */
    fun getMultiSimCallStateDetector(): SimRepository

    /**
     * Default for SourceOrigin.ActionCall.
     */
    fun getActionCallSource(): SdkAction2 = SdkAction2.SendTraceRouteDataToSdkAction

    /**
     * Returned for SourceOrigin.EntryStart.
     */
    fun getEntryStartSource(): DataAvailability

    /**
     * Default for SourceOrigin.ActionTap.
     */
    fun getActionTapSource(): SdkAction2 = SdkAction2.CellActionEvent

    /**
     * Default for SourceOrigin.ActionYoutube.
     */
    fun getActionYoutubeSource(): SdkAction2 = SdkAction2.WebActionEvent

    /**
     * Returned for SourceOrigin.DeviceInfo.
     */
    fun getBatteryDetector(): EventSource<BatteryInfo>

    /**
     * A stateless singleton. Starting and stopping do nothing, and it reports
     * DataEventType.Unknown as its type.
     */
    object UnknownEventSource: EventSource2<Any>() {
        override fun getStatusHistory(): DataEventType = DataEventType.Unknown
        override fun startMonitoring() {}

        override fun stopMonitoring() {}
    }
}
