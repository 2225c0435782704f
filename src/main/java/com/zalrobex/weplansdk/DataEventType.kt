/*
 * Enumerates event types, each tagged with a TriggerType kind that groups it and with a
 * SourceOrigin. The companion maps ordinals back to entries and filters entries by one or more
 * kinds. Lookups go by ordinal, so inserting, removing or reordering entries changes which event a
 * given number means. Only appending at the end keeps the existing numbers.
 */
package com.zalrobex.weplansdk

enum class DataEventType(
    val kind: TriggerType,
    val dataSource: SourceOrigin
) {

    /**
     * Fallback from fromOrdinal for any unmatched ordinal. Its kind None is shared with the action
     * data post entries, so findByKind(None) returns it together with those seven.
     */
    Unknown(TriggerType.None, SourceOrigin.UnknownOrigin),

    // POWER
    PowerOff(TriggerType.Power, SourceOrigin.UserLogin),
    PowerOn(TriggerType.Power, SourceOrigin.UserLogout),

    // SDK
    UserRegistration(TriggerType.SDK, SourceOrigin.SdkUpdate),
    SdkConfigurationUpdateStatus(TriggerType.SDK, SourceOrigin.SdkConfig),
    ExtendedSdkAccount(TriggerType.SDK, SourceOrigin.SdkSync),
    WifiProvider(TriggerType.SDK, SourceOrigin.SdkCore),
    NotificationStatus(TriggerType.SDK, SourceOrigin.SdkInit),

    // MOBILITY
    SensorListWindow(TriggerType.Mobility, SourceOrigin.MobilityStop),
    MobilityInterval(TriggerType.Mobility, SourceOrigin.MobilityChange),
    Mobility(TriggerType.Mobility, SourceOrigin.MobilityStart),

    // LOCATION
    ProfiledLocation(TriggerType.Location, SourceOrigin.LocationFix),
    LocationAvailability(TriggerType.Location, SourceOrigin.LocationUpdate),

    // DEVICE INFO
    DeviceSimState(TriggerType.Device, SourceOrigin.SdkRetry),
    Battery(TriggerType.Device, SourceOrigin.DeviceInfo),
    Screen(TriggerType.Device, SourceOrigin.UserPermission),
    PowerSaver(TriggerType.Device, SourceOrigin.DeviceState),
    Tethering(TriggerType.Device, SourceOrigin.UserSession),
    ScanWifi(TriggerType.Device, SourceOrigin.DeviceScreen),
    Ringer(TriggerType.Device, SourceOrigin.UserSettings),

    // DEVICE CONNECTIVITY
    Connection(TriggerType.Device, SourceOrigin.NetworkDown),
    DataConnectivityInfo(TriggerType.Device, SourceOrigin.NetworkCell),
    Throughput(TriggerType.Device, SourceOrigin.SdkBoot),
    CarrierAggregation(TriggerType.Device, SourceOrigin.NetworkWifi),
    CoverageService(TriggerType.Device, SourceOrigin.NetworkUp),

    // SYSTEM
    DeviceSnapshot(TriggerType.Device, SourceOrigin.DeviceBoot),
    IdleStateSnapshot(TriggerType.Device, SourceOrigin.DeviceSensor),

    // PROCESS
    ProcessStatus(TriggerType.Device, SourceOrigin.DeviceLock),

    // DEVICE ORIENTATION
    DeviceOrientation(TriggerType.Device, SourceOrigin.UserProfile),
    CallState(TriggerType.Device, SourceOrigin.UserConsent),
    MediaState(TriggerType.Device, SourceOrigin.UserAccount),

    // SIM CONNECTIONS
    MultiSimCallState(TriggerType.MultiSim, SourceOrigin.UserPreference),
    MultiSimDetailedServiceState(TriggerType.MultiSim, SourceOrigin.NetworkLost),
    MultiSimCellIdentity(TriggerType.MultiSim, SourceOrigin.NetworkRoam),
    MultiSimConnectionStatus(TriggerType.MultiSim, SourceOrigin.NetworkChange),
    MultiSimNetwork(TriggerType.MultiSim, SourceOrigin.NetworkRetry),
    MultiSimDataActivity(TriggerType.MultiSim, SourceOrigin.NetworkIdle),

    // ALARM
    AlarmInterval(TriggerType.Alarm, SourceOrigin.SdkStart),
    AlarmSync(TriggerType.Alarm, SourceOrigin.SdkStop),
    AlarmPreDay(TriggerType.Alarm, SourceOrigin.SdkPing),
    AlarmDaily(TriggerType.Alarm, SourceOrigin.SdkTimer),
    AlarmMinutely(TriggerType.Alarm, SourceOrigin.SdkEvent2),
    SdkSamplingAction(TriggerType.Alarm, SourceOrigin.ActionScroll),

    // LEGACY ACTION
    ActionAppsEvent(TriggerType.Legacy, SourceOrigin.ActionSwipe),

    // ACTION
    ActionCellEvent(TriggerType.Action, SourceOrigin.ActionTap),
    VideoInfoEvent(TriggerType.Action, SourceOrigin.ActionWeb),
    ActionPingEvent(TriggerType.Action, SourceOrigin.ActionIndoor),
    ActionIndoorEvent(TriggerType.Action, SourceOrigin.ActionThroughput),
    ActionWebEvent(TriggerType.Action, SourceOrigin.ActionYoutube),
    ActionSpeedTestEvent(TriggerType.Action, SourceOrigin.ActionTrace),
    ActionTraceRouteEvent(TriggerType.Action, SourceOrigin.ActionVideo),
    ActionYoutubeEvent(TriggerType.Action, SourceOrigin.ActionMisc),

    // ACTION DATA POST
    ActionSendWebAnalysisToSdk(TriggerType.None, SourceOrigin.ActionScan),
    ActionAbortSpeedTest(TriggerType.None, SourceOrigin.ActionGroup),
    ActionSendSpeedTestToSdk(TriggerType.None, SourceOrigin.ActionLocation),
    ActionSendVideoAnalysisToSdk(TriggerType.None, SourceOrigin.ActionPing),
    ActionSendTraceRouteDataToSdk(TriggerType.None, SourceOrigin.ActionCall),
    ActionSendYoutubeDataToSdk(TriggerType.None, SourceOrigin.ActionSpeed),
    ActionSendPingDataToSdk(TriggerType.None, SourceOrigin.ActionGroupLocation),

    // ENTRY
    CellEntry(TriggerType.Entry, SourceOrigin.EntryStart),
    GeofenceEntry(TriggerType.Entry, SourceOrigin.EntryEnd),

    // PERMISSION
    UsageStats(TriggerType.Permission, SourceOrigin.UserFeedback);

    companion object {
        /**
         * Example: 0 gives Unknown and 1 gives PowerOff; a negative number, or one at or past the
         * entry count, matches nothing and also gives Unknown.
         */
        fun fromOrdinal(ordinal: Int): DataEventType {
            return DataEventType.values()
                .firstOrNull { it.ordinal == ordinal }
                ?: Unknown
        }

        /**
         * Wraps the kind in a one-element list; for example, Power gives PowerOff then PowerOn.
         */
        fun findByKind(kind: TriggerType): List<DataEventType> {
            return findByKinds(listOf(kind))
        }

        /**
         * Keeps declaration order; an empty list gives an empty result, and repeated kinds add no
         * duplicates because each entry is tested once.
         */
        fun findByKinds(kinds: List<TriggerType>): List<DataEventType> {
            return values().filter { kinds.contains(it.kind) }
        }
    }
}
