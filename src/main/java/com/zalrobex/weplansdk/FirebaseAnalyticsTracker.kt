/*
 * Stores analytics events locally and uploads them in batches to a remote analytics source, while
 * also setting user properties on Firebase Analytics. logEvent merges the default params with the
 * event's own params and stores the event. When asked to, it then starts syncEvents. A sync waits
 * for a remote config update and needs the app instance id that flush requests, then sends up to
 * 25 events per request until the store is empty. The isSyncing flag and lastSyncDate keep batches
 * from overlapping, and pendingCallbacks holds completion callbacks that arrive before the
 * instance id is known.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.math.min

/**
 * Stores analytics events locally and syncs them through the remote analytics data source
 * once the Firebase app instance id is available.
 */
internal class FirebaseAnalyticsTracker(
    private val context: Context,
    private val localEventDataSource: SnapshotDao,
    private val remoteAnalyticsDataSource: ResponseMapper
) : EventLogger {

    private var userId: String? = null
    private var appInstanceId: String? = null
    /**
     * True from the moment a batch starts until the store is drained, a request fails, or the
     * 5-minute reset clears it. While it is true, non-forced syncs are skipped.
     */
    private var isSyncing: Boolean = false

    private val repository: RemoteConfigRepository by lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }

    private val userProperties = mutableMapOf<String, NameValueItem>()
    private val globalParams = mutableMapOf<String, KeyValuePair>()
    private var initCallback: () -> Unit = { }
    /**
     * Start time of the latest batch. It is compared against the current time to release a sync
     * that has been stuck.
     */
    private var lastSyncDate: WeplanDate = WeplanDate()
    /**
     * Sync callbacks that were queued while appInstanceId was still null. onAppInstanceId runs
     * them and then clears the list.
     */
    private val pendingCallbacks = mutableListOf<() -> Unit>()

    /**
     * Asks Firebase for the app instance id. If the task fails, onAppInstanceId receives null, so
     * queued callbacks still run, and later syncs keep queuing until an id arrives.
     */
    override fun flush() {
        try {
            FirebaseAnalytics.getInstance(context).appInstanceId.addOnCompleteListener { info ->
                onAppInstanceId(if (info.isSuccessful) info.result else null)
            }
        } catch (ex: Exception) {
            Logger.Log.error(ex, "Error init Firebase")
        }
    }

    /**
     * Sets the id before running the queued callbacks. Each callback's exception is swallowed, so
     * one failing callback does not stop the rest.
     */
    private fun onAppInstanceId(it: String?) {
        appInstanceId = it
        Logger.Log.info("AppInstance Id available: $it")
        pendingCallbacks.forEach {
            try {
                it.invoke()
            } catch (ex: Exception) {
                // Do nothing
            }
        }
        pendingCallbacks.clear()
    }

    /**
     * Each property is pushed to Firebase at once and also kept in userProperties, which every
     * later sync request sends as params. Exceptions are swallowed, so if a call fails midway, the
     * earlier properties stay applied.
     */
    override fun setUserProperties(block: EventLogger2.() -> Unit) {
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            UserPropertiesBuilder().apply(block).properties.forEach {
                userProperties[it.name] = it
                firebaseAnalytics.setUserProperty(it.name, it.value)
                Logger.Log.info("Settings analytics user property -> ${it.name}: ${it.value}")
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Stores the hook that logEvent invokes before each event. Only the latest callback is kept,
     * and it is a no-op until this is called.
     */
    override fun removeListener(callback: () -> Unit) {
        initCallback = callback
    }

    override fun logEvent(event: SdkEvent3, sync: Boolean, block: PropertyWriter.() -> Unit) {
        Logger.Log.info("Logging Analytics event ${event.eventName()}")
        initCallback.invoke()
        val eventName = event.eventName()
        val params = mutableListOf<KeyValuePair>()
        // Global params go first and the event's own params are appended after them. If a key is
        // in both, the list holds both entries.
        params.addAll(globalParams.values)
        params.addAll(ParamsBuilder().apply(block).params2)

        // The event is stamped with the current time when it is built (see AnalyticsEvent). It
        // stays in the store until a successful sync removes it.
        localEventDataSource.addEvent(AnalyticsEvent(eventName, params))

        // Only events that ask for sync start an upload. Other events wait for the next sync, and
        // the callback here only logs the result.
        if (sync) {
            addListener {
                Logger.Log.info("Synced all events due to conversion event found")
                Logger.Log.info("Current Events: ${localEventDataSource.getEvents(MAX_EVENTS_SYNC).size}")
            }
        }
    }

    /**
     * Builder params are StringEntry or LongEntry; the Unknown branch falls back to toString. A
     * later call with the same key replaces the earlier default.
     */
    override fun setDefaultParams(block: PropertyWriter.() -> Unit) {
        ParamsBuilder().apply(block).params2.forEach {
            globalParams[it.key] = when (it.type) {
                ValueType.StringValue -> KeyValuePair.StringEntry(it.key, it.value as String)
                ValueType.LongValue -> KeyValuePair.LongEntry(it.key, it.value as Long)
                ValueType.Unknown -> KeyValuePair.StringEntry(it.key, it.value.toString())
            }
        }
    }

    override fun logMessage(userId: String) {
        this.userId = userId
    }

    /**
     * Starts a non-forced sync, so it is skipped while another batch is in flight.
     */
    override fun addListener(callback: () -> Unit) {
        syncEvents(callback, false)
    }

    /**
     * Sync runs only once the config update enables analytics; one that does not wipes every
     * stored event instead.
     */
    private fun syncEvents(callback: () -> Unit, force: Boolean): Unit = repository.onConfigUpdate {
        // When the config update does not enable analytics, the stored events are cleared and the
        // callback is not invoked.
        if (it.getOptionalInfo().isEnabled()) {
            appInstanceId?.let { instanceId ->

                if (isSyncing && !force) {
                    // The stale flag is released but this call still returns. For example, if a
                    // batch started 6 minutes ago, this call clears isSyncing, and the next call
                    // can start a new batch.
                    if (lastSyncDate.plusMinutes(5).isBeforeNow()) {
                        // Reset sync flag if exceeds 5 minutes trying to sync
                        isSyncing = false
                    }
                    // This returns Unit from the let block, not null, so the queuing branch below
                    // is not reached.
                    return@let
                }

                isSyncing = true
                lastSyncDate = WeplanDateUtils.now()

                // Reading the store and sending the request happen off the calling thread.
                doAsync {
                    val events = localEventDataSource.getEvents(MAX_EVENTS_SYNC)

                    val request = createSyncRequest(events, instanceId, configValue = it.getOptionalInfo().value)
                    if (request.isValid()) {
                        Logger.Log.info("Syncing [${request.events.size}] events with appInstanceId: $instanceId and userId: $userId")
                        remoteAnalyticsDataSource.map(request)
                            .requestAsync({ code, message ->
                                Logger.Log.info("Error syncing events [$code] $message")
                                // On failure, the batch is marked as failed and removeSentEvents
                                // is run on the store. The flag is then cleared so that a later
                                // sync can start.
                                localEventDataSource.markSyncFailed(events)
                                localEventDataSource.removeSentEvents()
                                isSyncing = false
                                callback.invoke()
                            }) {
                                Preconditions.requireNull(it)
                                // On success, the batch is removed and the store is read again.
                                // For example, 60 stored events go out as batches of 25, 25 and
                                // 10. The query after that is empty, so the flag clears and the
                                // callback runs once.
                                localEventDataSource.removeEvents(events)

                                if (localEventDataSource.getEvents(MAX_EVENTS_SYNC).isEmpty()) {
                                    isSyncing = false
                                    callback.invoke()
                                } else {
                                    // If there are more events, keep syncing
                                    syncEvents(callback, true)
                                }
                            }.start()

                    } else {
                        // The events stay stored when the request is not valid. Only the flag and
                        // the callback are handled.
                        isSyncing = false
                        callback.invoke()
                    }
                }
            } ?: run {
                Logger.Log.info("Not syncing events yet, waiting for remote config")
                pendingCallbacks.add(callback)
            }
        } else {
            Logger.Log.info("Analytics Disabled remotely, clearing events")
            localEventDataSource.clear()
        }
    }

    /**
     * The one caller passes no config, so FirebaseConfig.default() supplies the application id.
     */
    private fun createSyncRequest(
        eventList: List<NamedEvent>,
        instanceId: String,
        config: FirebaseConfig = FirebaseConfig.default(),
        configValue: String
    ): AnalyticsRequest {

        // applicationId, userId and params are getters, so they read the tracker's state each time
        // they are accessed. value, appInstanceId and events are fixed when the request is built.
        return object : AnalyticsRequest {
            override val applicationId: String
                get() = config.getApplicationId(context)
            override val value: String = configValue
            override val appInstanceId: String = instanceId
            override val events: List<NamedEvent> = eventList
            override val userId: String?
                get() = this@FirebaseAnalyticsTracker.userId
            override val params: List<NameValueItem>
                get() = userProperties.values.toList()
        }
    }

    /**
     * Collects properties in a map keyed by property name, so logging the same field twice keeps
     * the last value.
     */
    internal class UserPropertiesBuilder : EventLogger2 {

        private val propertyMap = mutableMapOf<String, NameValueItem>()

        val properties: List<NameValueItem>
            get() = propertyMap.values.toList()

        /**
         * Each name gets the "user_" prefix; for example, SimCountry becomes "user_sim_country".
         */
        private fun RegistrationField.propertyName(): String = "user_" + when (this) {
            RegistrationField.Registered -> "registered"
            RegistrationField.OptIn -> "optIn"
            RegistrationField.SdkPartnerFlavor -> "sdk_partner_flavor"
            RegistrationField.SdkModeFlavor -> "sdk_mode_flavor"
            RegistrationField.SimCountry -> "sim_country"
            RegistrationField.SimMNC -> "sim_mnc"
            RegistrationField.SdkVersionName -> "sdk_version_name"
            RegistrationField.SdkVersionCode -> "sdk_version_code"
            RegistrationField.SdkType -> "sdk_type"
            RegistrationField.SdkWorkMode -> "sdk_work_mode"
            RegistrationField.PackageName -> "app_package"
            RegistrationField.PackageSha256 -> "app_package_sha256"
            RegistrationField.OsVersion -> "os_version"
            RegistrationField.DeviceBrand -> "device_brand"
            RegistrationField.DeviceId -> "device_id"
        }

        override fun log(property: RegistrationField, value: String) {
            val propertyName = property.propertyName()
            // Values longer than 35 characters are cut: a 40-character value keeps its first 35,
            // and shorter values are kept whole.
            propertyMap[propertyName] = UserProperty(propertyName, value.substring(0, min(value.length, 35)))
        }
    }

    /**
     * Params are keyed by their string name, so writing the same key again replaces the earlier
     * value.
     */
    internal class ParamsBuilder : PropertyWriter {

        private val params = mutableMapOf<String, KeyValuePair>()
        val params2: List<KeyValuePair>
            get() = params.values.toList()

        private fun putParam(key: String, value: KeyValuePair) {
            params[key] = value
        }
        /**
         * Strings longer than 99 characters are cut to their first 99.
         */
        override fun putString(key: AnalyticsKey, value: String) = putParam(
            key.paramName(),
            KeyValuePair.StringEntry(key.paramName(), value.substring(0, min(value.length, 99)))
        )

        /**
         * Booleans are stored as the strings "true" or "false", not as a separate type.
         */
        override fun putBoolean(key: AnalyticsKey, value: Boolean) = putParam(
            key.paramName(),
            KeyValuePair.StringEntry(key.paramName(), value.toString())
        )

        /**
         * Ints are widened to Long and stored as LongEntry, the same as putLong.
         */
        override fun putInt(key: AnalyticsKey, value: Int) = putParam(
            key.paramName(),
            KeyValuePair.LongEntry(key.paramName(), value.toLong())
        )

        override fun putLong(key: AnalyticsKey, value: Long) = putParam(
            key.paramName(),
            KeyValuePair.LongEntry(key.paramName(), value)
        )

        private fun AnalyticsKey.paramName(): String = when (this) {
            AnalyticsKey.Counter -> "counter"
            AnalyticsKey.KpiName -> "kpi_name"
            AnalyticsKey.KpiSyncCount -> "kpi_sync_count"
            AnalyticsKey.KpiDataCount -> "kpi_data_count"
            AnalyticsKey.KpiDataCountMobile -> "kpi_data_count_mobile"
            AnalyticsKey.KpiDataCountWifi -> "kpi_data_count_wifi"
            AnalyticsKey.KpiBytesGenMobile -> "kpi_bytes_gen_mobile"
            AnalyticsKey.KpiBytesGenWifi -> "kpi_bytes_gen_wifi"
            AnalyticsKey.KpiBytesSyncMobile -> "kpi_bytes_sync_mobile"
            AnalyticsKey.KpiBytesSyncWifi -> "kpi_bytes_sync_wifi"
            AnalyticsKey.KpiDurationMillis -> "kpi_duration_millis"
            AnalyticsKey.HostAppForegroundMillis -> "host_app_foreground_millis"
            AnalyticsKey.HostAppLaunches -> "host_app_launches"
            AnalyticsKey.IdleStateLight -> "idle_state_light_millis"
            AnalyticsKey.IdleStateDeep -> "idle_state_deep_millis"
            AnalyticsKey.NetworkCountryIso -> "network_country_iso"
            AnalyticsKey.NetworkMNC -> "network_mnc"
            AnalyticsKey.SyncNetworkCountryIso -> "sync_network_country_iso"
            AnalyticsKey.LocationEnabled -> "location_enabled"
            AnalyticsKey.LocationPermission -> "permission_location"
            AnalyticsKey.PostNotificationPermissionGranted -> "permission_post_notification_granted"
            AnalyticsKey.ReadPhoneStatePermissionGranted -> "permission_read_phone_state_granted"
            AnalyticsKey.Success -> "success"
            AnalyticsKey.Available -> "available"
            AnalyticsKey.DeviceBrand -> "device_brand"
            AnalyticsKey.OsVersion -> "os_version"
            AnalyticsKey.TargetSdk -> "target_sdk"
            AnalyticsKey.SdkVersionName -> "sdk_version_name"
            AnalyticsKey.SdkVersionCode -> "sdk_version_code"
            AnalyticsKey.HostAppPackage -> "host_app_package"
            AnalyticsKey.HostAppName -> "host_app_name"
            AnalyticsKey.ClientId -> "client_id"
            AnalyticsKey.SdkType -> "sdk_type"
            AnalyticsKey.SdkWorkMode -> "sdk_work_mode"
            AnalyticsKey.SdkPartnerFlavor -> "sdk_partner_flavor"
            AnalyticsKey.UserInstallDate -> "user_install_date"
            AnalyticsKey.Enabled -> "enabled"
            AnalyticsKey.NotificationKind -> "notification_kind"
            AnalyticsKey.NotificationChannelImportance -> "notification_channel_importance"
            AnalyticsKey.SubscriptionType -> "subscription_type"
            AnalyticsKey.Debug -> "host_app_debug"
            AnalyticsKey.SdkTesting -> "sdk_testing"
        }
    }

    companion object {
        /**
         * Sets both the batch size of each request and the window used to check whether more
         * events remain.
         */
        private const val MAX_EVENTS_SYNC = 25
    }

    internal class AnalyticsEvent(
        override val name: String,
        override val params: List<KeyValuePair>
    ) : NamedEvent {
        override val date: WeplanDate = WeplanDateUtils.now()
    }

    internal class UserProperty(override val name: String, override val value: String) : NameValueItem

    /**
     * Maps each event to the name under which it is stored and uploaded.
     */
    private fun SdkEvent3.eventName(): String = when (this) {
        SdkEvent3.SdkInstalled -> "sdk_installed"
        SdkEvent3.SdkEnabled -> "sdk_enabled"
        SdkEvent3.SdkOptIn -> "sdk_opt_in"
        SdkEvent3.SdkUserRegistered -> "sdk_user_registered"
        SdkEvent3.SdkLocationGranted -> "sdk_location_granted"
        SdkEvent3.SdkLocationEnabled -> "sdk_location_enabled"
        SdkEvent3.SdkInit -> "sdk_init"
        SdkEvent3.SdkRunning -> "sdk_running"
        SdkEvent3.SignUp -> "sign_up"
        SdkEvent3.WifiProvider -> "wifi_provider"
        SdkEvent3.KpiSync -> "kpi_sync"
        SdkEvent3.KpiSyncGeo -> "kpi_sync_geo"
        SdkEvent3.SdkTest -> "sdk_test"
        SdkEvent3.CredentialsRefresh -> "credentials_refresh"
        SdkEvent3.UserConsentShow -> "user_consent_show"
        SdkEvent3.UserConsentAllow -> "user_consent_allow"
    }
}
