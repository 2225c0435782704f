package com.zalrobex.weplansdk

/**
 * Maps each SourceOrigin to the EventSource that serves it. Many getters return narrower types,
 * and all of them must stay assignable to EventSource for getDataForEvent to compile.
 */
interface EventDataProvider : SettingsProvider {

    fun getDeviceBootSource(): EventSource<*>

    /**
     * Action getters default to fixed SdkAction2 entries. Implementers override them only to
     * supply a different source.
     */
    fun getActionGroupLocationSource(): SdkAction2 = SdkAction2.GroupLocationAction

    fun getActionPingSource(): SdkAction2 = SdkAction2.AppsActionEvent

    fun getSdkCoreSource(): EventSource<*>

    fun getNetworkIdleSource(): ConfigRepository

    fun getMobilityStartSource(): EventSource<*>

    fun getActionMiscSource(): SdkAction2 = SdkAction2.MiscAction

    fun getLocationUpdateSource(): EventSource<*>

    fun getDeviceSensorSource(): EventSource<*>

    fun getSdkInitSource(): EventSource<*>

    fun getUserSessionChangeSource(): EventSource<*>

    fun getNetworkChangeSource(): ConfigRepository

    fun getEntryEndSource(): DataAvailability

    fun getNetworkDownSource(): EventSource<*>

    fun getSdkConfigSource(): SdkConfigUpdater

    fun getUserFeedbackSource(): EventSource<*>

    fun getActionSwipeSource(): SdkAction2 = SdkAction2.SwipeAction

    fun getSdkUpdateSource(): EventSource<*>

    fun getUserLoginSource(): EventSource<*>

    fun getUserProfileSource(): EventSource<*>

    fun getNetworkLostSource(): ConfigRepository

    fun getUserSettingsSource(): EventSource<*>

    fun getNetworkRoamSource(): ConfigRepository

    fun getActionScanSource(): SdkAction2 = SdkAction2.ScanAction

    fun getDeviceStateSource(): EventSource<*>

    fun getNetworkCellSource(): EventSource<*>

    // Resolves the source that handles the given origin
    fun getDataForEvent(event: SourceOrigin): EventSource<*> {
        // Branches are tested top to bottom and the first matching origin wins.
        return when (event) {
            SourceOrigin.UnknownOrigin -> {
                // An unknown origin gets a source whose start and stop do nothing, rather than an
                // exception.
                UnknownEventSource
            }
            SourceOrigin.UserSession -> {
                getUserSessionSource()
            }
            SourceOrigin.UserLogin -> {
                getUserLoginSource()
            }
            SourceOrigin.SdkSync -> {
                getSdkSyncSource()
            }
            SourceOrigin.DeviceBoot -> {
                getDeviceBootSource()
            }
            SourceOrigin.DeviceInfo -> {
                getDeviceInfoSource()
            }
            SourceOrigin.SdkInit -> {
                getSdkInitSource()
            }
            SourceOrigin.NetworkDown -> {
                getNetworkDownSource()
            }
            SourceOrigin.UserPermission -> {
                getUserPermissionSource()
            }
            SourceOrigin.DeviceState -> {
                getDeviceStateSource()
            }
            SourceOrigin.UserSessionChange -> {
                getUserSessionChangeSource()
            }
            SourceOrigin.DeviceScreen -> {
                getDeviceScreenSource()
            }
            SourceOrigin.SdkUpdate -> {
                getSdkUpdateSource()
            }
            SourceOrigin.SdkConfig -> {
                getSdkConfigSource()
            }
            SourceOrigin.SdkBoot -> {
                getSdkBootSource()
            }
            SourceOrigin.MobilityStart -> {
                getMobilityStartSource()
            }
            SourceOrigin.LocationFix -> {
                getLocationFixSource()
            }
            SourceOrigin.LocationUpdate -> {
                getLocationUpdateSource()
            }
            SourceOrigin.UserSettings -> {
                getUserSettingsSource()
            }
            SourceOrigin.SdkCore -> {
                getSdkCoreSource()
            }
            SourceOrigin.SdkRetry -> {
                getSdkRetrySource()
            }
            SourceOrigin.NetworkWifi -> {
                getNetworkWifiSource()
            }
            SourceOrigin.NetworkCell -> {
                getNetworkCellSource()
            }
            SourceOrigin.NetworkWifi -> {
                getNetworkWifiSource()
            }
            SourceOrigin.NetworkUp -> {
                getNetworkUpSource()
            }
            SourceOrigin.DeviceBoot -> {
                getDeviceBootSource()
            }
            SourceOrigin.DeviceSensor -> {
                getDeviceSensorSource()
            }
            SourceOrigin.DeviceLock -> {
                getDeviceLockSource()
            }
            SourceOrigin.UserProfile -> {
                getUserProfileSource()
            }
            SourceOrigin.UserConsent -> {
                getUserConsentSource()
            }
            SourceOrigin.UserAccount -> {
                getUserAccountSource()
            }
            SourceOrigin.NetworkLost -> {
                getNetworkLostSource()
            }
            SourceOrigin.UserPreference -> {
                getUserPreferenceSource()
            }
            SourceOrigin.NetworkRoam -> {
                getNetworkRoamSource()
            }
            SourceOrigin.NetworkChange -> {
                getNetworkChangeSource()
            }
            SourceOrigin.NetworkRetry -> {
                getNetworkRetrySource()
            }
            SourceOrigin.NetworkIdle -> {
                getNetworkIdleSource()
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
                // Any origin without a branch above ends up here and throws at runtime. A new
                // SourceOrigin value needs both a branch and a getter.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Converts the type with SourceOrigin.from before dispatching. A type whose origin has no
     * branch throws just as getDataForEvent does.
     */
    fun getDataForType(type: DataEventType): EventSource<*> {
        return getDataForEvent(SourceOrigin.from(type))
    }

    fun getUserPermissionSource(): EventSource<*>

    fun getUserSessionSource(): EventSource<*>

    fun getSpeedTestActionSource(): SdkAction2 = SdkAction2.SpeedTestAction

    fun getActionVideoSource(): SdkAction2 = SdkAction2.VideoAction

    fun getNetworkWifiSource(): EventSource<*>

    fun getActionIndoorSource(): SdkAction2 = SdkAction2.IndoorAction

    /**
     * The default is a single shared object, so every implementer returns the same instance unless
     * it overrides this.
     */
    fun getLocationFixSource(): EventSource<*> = LocationFixEventSource

    fun getUserConsentSource(): EventSource<*>

    fun getActionGroupSource(): SdkAction2 = SdkAction2.GroupAction

    fun getMobilityChangeSource(): EventSource<*>

    fun getActionLocationSource(): SdkAction2 = SdkAction2.LocationAction

    fun getActionScrollSource(): SdkAction2 = SdkAction2.ScrollAction

    fun getDeviceScreenSource(): EventSource<*>

    fun getMobilityStopSource(): ToggleableFeature

    fun getSdkBootSource(): EventSource<*>

    fun getDeviceLockSource(): EventSource<*>

    fun getSdkRetrySource(): EventSource<*>

    fun getActionThroughputSource(): SdkAction2 = SdkAction2.ThroughputAction

    fun getActionTraceSource(): SdkAction2 = SdkAction2.TraceAction

    fun getNetworkRetrySource(): ConfigRepository

    /**
     * The default is a shared object, as with the location fix source.
     */
    fun getNetworkUpSource(): EventSource<*> = NetworkUpEventSource

    fun getActionSpeedSource(): SdkAction2 = SdkAction2.SpeedAction

    fun getSdkSyncSource(): EventSource<*>

    fun getUserAccountSource(): EventSource<*>

    fun getUserPreferenceSource(): ConfigRepository

    fun getActionCallSource(): SdkAction2 = SdkAction2.CallAction

    fun getEntryStartSource(): DataAvailability

    fun getActionTapSource(): SdkAction2 = SdkAction2.TapAction

    fun getActionYoutubeSource(): SdkAction2 = SdkAction2.YoutubeAction

    fun getDeviceInfoSource(): EventSource<*>

    /**
     * Reports DataEventType.Unknown as its status type and never starts any monitoring.
     */
    object UnknownEventSource: EventSource2<Any>() {
        override fun getStatusHistory(): DataEventType = DataEventType.Unknown
        override fun startMonitoring() {}

        override fun stopMonitoring() {}
    }
}
