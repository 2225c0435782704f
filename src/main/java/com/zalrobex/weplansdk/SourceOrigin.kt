package com.zalrobex.weplansdk

/**
 * Each origin is a singleton tagged with its broad SdkEventType. Many origins share one source, so
 * the source alone cannot tell which origin produced an event.
 */
sealed class SourceOrigin2(val source: SdkEventType) {
    companion object {
        /**
         * Returns whatever dataSource the given type holds; there is no fallback to UnknownOrigin
         * here.
         */
        fun fromProvider(type: DataEventType): SourceOrigin2 {
            return type.dataSource
        }
    }

    /**
     * The only origin whose source is SdkEventType.Unknown.
     */
    object UnknownOrigin: SourceOrigin2(SdkEventType.Unknown)

    object UserLogin : SourceOrigin2(SdkEventType.User)
    object UserLogout : SourceOrigin2(SdkEventType.User)
    object UserPermission : SourceOrigin2(SdkEventType.User)
    object UserSettings : SourceOrigin2(SdkEventType.User)
    object UserProfile : SourceOrigin2(SdkEventType.User)
    object UserConsent : SourceOrigin2(SdkEventType.User)
    object UserAccount : SourceOrigin2(SdkEventType.User)
    object UserSession: SourceOrigin2(SdkEventType.User)
    object UserFeedback: SourceOrigin2(SdkEventType.User)
    object UserOther: SourceOrigin2(SdkEventType.User)

    object DeviceBoot : SourceOrigin2(SdkEventType.Device)
    object DeviceLock: SourceOrigin2(SdkEventType.Device)
    object DeviceInfo: SourceOrigin2(SdkEventType.Device)
    object DeviceState: SourceOrigin2(SdkEventType.Device)
    object DeviceSensor: SourceOrigin2(SdkEventType.Device)
    object DeviceScreen: SourceOrigin2(SdkEventType.Device)

    object SdkInit : SourceOrigin2(SdkEventType.Sdk)
    object SdkBoot : SourceOrigin2(SdkEventType.Sdk)
    object SdkConfig : SourceOrigin2(SdkEventType.Sdk)
    object SdkCore: SourceOrigin2(SdkEventType.Sdk)
    object SdkRetry: SourceOrigin2(SdkEventType.Sdk)
    object SdkSync: SourceOrigin2(SdkEventType.Sdk)
    object SdkTimer: SourceOrigin2(SdkEventType.Sdk)
    object SdkStart: SourceOrigin2(SdkEventType.Sdk)
    object SdkStop: SourceOrigin2(SdkEventType.Sdk)
    object SdkEvent2: SourceOrigin2(SdkEventType.Sdk)
    /**
     * SdkPing is an Sdk origin and ActionPing an Action origin; likewise SdkRetry and NetworkRetry
     * fall into different categories despite the shared suffix.
     */
    object SdkPing: SourceOrigin2(SdkEventType.Sdk)
    object SdkUpdate: SourceOrigin2(SdkEventType.Sdk)

    object EntryStart: SourceOrigin2(SdkEventType.Entry)
    object EntryEnd: SourceOrigin2(SdkEventType.Entry)

    object MobilityStart: SourceOrigin2(SdkEventType.Mobility)
    object MobilityStop: SourceOrigin2(SdkEventType.Mobility)
    object MobilityChange: SourceOrigin2(SdkEventType.Mobility)

    object LocationFix: SourceOrigin2(SdkEventType.Location)
    object LocationUpdate: SourceOrigin2(SdkEventType.Location)

    object NetworkChange : SourceOrigin2(SdkEventType.Network)
    object NetworkWifi: SourceOrigin2(SdkEventType.Network)
    object NetworkCell: SourceOrigin2(SdkEventType.Network)
    object NetworkUp : SourceOrigin2(SdkEventType.Network)
    object NetworkLost: SourceOrigin2(SdkEventType.Network)
    object NetworkDown: SourceOrigin2(SdkEventType.Network)
    object NetworkRoam: SourceOrigin2(SdkEventType.Network)
    object NetworkRetry: SourceOrigin2(SdkEventType.Network)
    object NetworkIdle: SourceOrigin2(SdkEventType.Network)

    /**
     * Every origin from here on maps to SdkEventType.Action, including ActionLocation and
     * ActionGroupLocation, not Location.
     */
    object ActionGroup: SourceOrigin2(SdkEventType.Action)
    object ActionWeb: SourceOrigin2(SdkEventType.Action)
    object ActionSpeed: SourceOrigin2(SdkEventType.Action)
    object ActionTrace: SourceOrigin2(SdkEventType.Action)
    object ActionPing: SourceOrigin2(SdkEventType.Action)
    object ActionVideo: SourceOrigin2(SdkEventType.Action)
    object ActionYoutube: SourceOrigin2(SdkEventType.Action)
    object ActionScroll: SourceOrigin2(SdkEventType.Action)
    object ActionSwipe: SourceOrigin2(SdkEventType.Action)
    object ActionMisc: SourceOrigin2(SdkEventType.Action)
    object ActionIndoor: SourceOrigin2(SdkEventType.Action)
    object ActionTap: SourceOrigin2(SdkEventType.Action)
    object ActionCall: SourceOrigin2(SdkEventType.Action)
    object ActionThroughput: SourceOrigin2(SdkEventType.Action)
    object ActionScan: SourceOrigin2(SdkEventType.Action)
    object ActionLocation: SourceOrigin2(SdkEventType.Action)
    object ActionGroupLocation: SourceOrigin2(SdkEventType.Action)

}
