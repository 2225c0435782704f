/*
 * Names the places an SDK event can come from, each as a singleton object tied to one SdkEventType
 * category. Origins are told apart by object identity, because many share the same category.
 * fromProvider does no mapping itself; it returns whatever origin the given DataEventType already
 * carries.
 */
package com.zalrobex.weplansdk

/**
 * source is the category only; for example UserLogin and UserLogout both report SdkEventType.User.
 */
sealed class SourceOrigin(val source: SdkEventType) {
    companion object {
        /**
         * The result depends entirely on type.dataSource; this method adds no fallback or check.
         */
        fun fromProvider(type: DataEventType): SourceOrigin {
            return type.dataSource
        }
    }

    /**
     * The only origin in the Unknown category.
     */
    object UnknownOrigin: SourceOrigin(SdkEventType.Unknown)

    /**
     * Twelve origins share the User category.
     */
    object UserLogin : SourceOrigin(SdkEventType.User)
    object UserLogout : SourceOrigin(SdkEventType.User)
    object UserPermission : SourceOrigin(SdkEventType.User)
    object UserSettings : SourceOrigin(SdkEventType.User)
    object UserProfile : SourceOrigin(SdkEventType.User)
    object UserConsent : SourceOrigin(SdkEventType.User)
    object UserAccount : SourceOrigin(SdkEventType.User)
    object UserSession: SourceOrigin(SdkEventType.User)
    object UserSessionChange: SourceOrigin(SdkEventType.User)
    object UserPreference: SourceOrigin(SdkEventType.User)
    object UserFeedback: SourceOrigin(SdkEventType.User)
    object UserOther: SourceOrigin(SdkEventType.User)

    /**
     * Six origins share the Device category.
     */
    object DeviceBoot : SourceOrigin(SdkEventType.Device)
    object DeviceLock: SourceOrigin(SdkEventType.Device)
    object DeviceInfo: SourceOrigin(SdkEventType.Device)
    object DeviceState: SourceOrigin(SdkEventType.Device)
    object DeviceSensor: SourceOrigin(SdkEventType.Device)
    object DeviceScreen: SourceOrigin(SdkEventType.Device)

    /**
     * Twelve origins share the Sdk category.
     */
    object SdkInit : SourceOrigin(SdkEventType.Sdk)
    object SdkBoot : SourceOrigin(SdkEventType.Sdk)
    object SdkConfig : SourceOrigin(SdkEventType.Sdk)
    object SdkCore: SourceOrigin(SdkEventType.Sdk)
    object SdkRetry: SourceOrigin(SdkEventType.Sdk)
    object SdkSync: SourceOrigin(SdkEventType.Sdk)
    object SdkTimer: SourceOrigin(SdkEventType.Sdk)
    object SdkStart: SourceOrigin(SdkEventType.Sdk)
    object SdkStop: SourceOrigin(SdkEventType.Sdk)
    object SdkEvent2: SourceOrigin(SdkEventType.Sdk)
    object SdkPing: SourceOrigin(SdkEventType.Sdk)
    object SdkUpdate: SourceOrigin(SdkEventType.Sdk)

    /**
     * Entry category with only a start and an end origin.
     */
    object EntryStart: SourceOrigin(SdkEventType.Entry)
    object EntryEnd: SourceOrigin(SdkEventType.Entry)

    /**
     * Mobility category covering start, stop and change.
     */
    object MobilityStart: SourceOrigin(SdkEventType.Mobility)
    object MobilityStop: SourceOrigin(SdkEventType.Mobility)
    object MobilityChange: SourceOrigin(SdkEventType.Mobility)

    /**
     * Only these two origins belong to the Location category; ActionLocation and
     * ActionGroupLocation below belong to Action.
     */
    object LocationFix: SourceOrigin(SdkEventType.Location)
    object LocationUpdate: SourceOrigin(SdkEventType.Location)

    /**
     * Nine origins share the Network category.
     */
    object NetworkChange : SourceOrigin(SdkEventType.Network)
    object NetworkWifi: SourceOrigin(SdkEventType.Network)
    object NetworkCell: SourceOrigin(SdkEventType.Network)
    object NetworkUp : SourceOrigin(SdkEventType.Network)
    object NetworkLost: SourceOrigin(SdkEventType.Network)
    object NetworkDown: SourceOrigin(SdkEventType.Network)
    object NetworkRoam: SourceOrigin(SdkEventType.Network)
    object NetworkRetry: SourceOrigin(SdkEventType.Network)
    object NetworkIdle: SourceOrigin(SdkEventType.Network)

    /**
     * Eighteen origins share the Action category; ActionSpeed and SpeedTestAction differ only as
     * objects, since both report Action.
     */
    object ActionGroup: SourceOrigin(SdkEventType.Action)
    object ActionWeb: SourceOrigin(SdkEventType.Action)
    object ActionSpeed: SourceOrigin(SdkEventType.Action)
    object SpeedTestAction: SourceOrigin(SdkEventType.Action)
    object ActionTrace: SourceOrigin(SdkEventType.Action)
    object ActionPing: SourceOrigin(SdkEventType.Action)
    object ActionVideo: SourceOrigin(SdkEventType.Action)
    object ActionYoutube: SourceOrigin(SdkEventType.Action)
    object ActionScroll: SourceOrigin(SdkEventType.Action)
    object ActionSwipe: SourceOrigin(SdkEventType.Action)
    object ActionMisc: SourceOrigin(SdkEventType.Action)
    object ActionIndoor: SourceOrigin(SdkEventType.Action)
    object ActionTap: SourceOrigin(SdkEventType.Action)
    object ActionCall: SourceOrigin(SdkEventType.Action)
    object ActionThroughput: SourceOrigin(SdkEventType.Action)
    object ActionScan: SourceOrigin(SdkEventType.Action)
    object ActionLocation: SourceOrigin(SdkEventType.Action)
    object ActionGroupLocation: SourceOrigin(SdkEventType.Action)

}
