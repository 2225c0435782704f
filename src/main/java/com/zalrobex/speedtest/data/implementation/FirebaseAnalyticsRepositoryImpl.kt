/*
 * Sends the app's usage and SDK activity to Firebase Analytics, with each public method mapping
 * one call to one named event. Parameter names come from the shared Keys object. Values are mostly
 * strings, except the Long SDK version code and sync row count. SDK events go through logSdkEvent,
 * which also writes a local log line and adds two fixed version parameters ahead of the caller's
 * own. Location events read the device's location setting at the moment of the call. Nothing here
 * keeps mutable state, so the methods can be called in any order.
 */
package com.zalrobex.speedtest.data.implementation

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository
import com.zalrobex.utils.logger.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.logEvent

class FirebaseAnalyticsRepositoryImpl(
    private val analytics: FirebaseAnalytics,
    private val context: Context,
    private val locationManager: LocationManager
) : FirebaseAnalyticsRepository {

    override fun setDeviceId() {
    }

    private fun getLocationStatus(): FirebaseAnalyticsRepository.LocationStatus {
        // LocationManager.isLocationEnabled exists only from API 28 (P), so older devices report
        // Unknown without querying the manager.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (locationManager.isLocationEnabled) {
                FirebaseAnalyticsRepository.LocationStatus.Enabled
            } else {
                FirebaseAnalyticsRepository.LocationStatus.Disabled
            }
        } else {
            FirebaseAnalyticsRepository.LocationStatus.Unknown
        }
    }

    @SuppressLint("HardwareIds")
    private fun getSettingsSecureDeviceId(context: Context): String {
        return try {
            val uid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            Logger.info("AnalyticsDeviceId: $uid")
            uid
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The flag is sent as the string "true" or "false", not as a number, matching the other
     * boolean parameters in this class.
     */
    override fun logBackgroundLocationRequest(requestPermission: Boolean) {
        analytics.logEvent("background_location_request") {
            if (requestPermission) {
                param(Keys.REQUEST_PERMISSION, "true")
            } else {
                param(Keys.REQUEST_PERMISSION, "false")
            }
        }
    }

    override fun logCheckTerms() {
        analytics.logEvent("terms_checked") {}
    }

    override fun logDataCollectionSwitch(changed: Boolean) {
        analytics.logEvent("data_collection") {
            if (changed) {
                param(Keys.BOOLEAN_CHANGED, "true")
            } else {
                param(Keys.BOOLEAN_CHANGED, "false")
            }
        }
    }

    override fun logEvent(event: String) {
        analytics.logEvent(event) {}
    }

    override fun logLocationCheck() {
        // The status is read before the event is built, so it reflects the setting at call time;
        // logLocationGrant does the same.
        val locationStatus = getLocationStatus()
        analytics.logEvent("location_check") {
            // The enum is turned into its parameter string by LocationStatus.toKey().
            param(Keys.LOCATION_STATUS, locationStatus.toKey())
        }
    }

    override fun logLocationGrant() {
        val locationStatus = getLocationStatus()
        analytics.logEvent("location_grant") {
            param(Keys.LOCATION_STATUS, locationStatus.toKey())
        }
    }

    override fun logLocationRequest(requestPermission: Boolean) {
        analytics.logEvent("location_request") {
            if (requestPermission) {
                param(Keys.REQUEST_PERMISSION, "true")
            } else {
                param(Keys.REQUEST_PERMISSION, "false")
            }
        }
    }

    override fun logScreenTracking(destination: String) {
        analytics.logEvent("screen_tracking") {
            // The destination is sent under the parameter named "item_id", as set by
            // Keys.SCREEN_VISITED.
            param(Keys.SCREEN_VISITED, destination)
        }
    }

    override fun logSdkInit(success: Boolean, label: String) {
        // The "Success: ..." text only goes to the local log; Firebase gets success as
        // "true"/"false" plus the label, e.g. success=false, label "timeout" gives
        // sdk_init_success "false" and sdk_init_message "timeout".
        logSdkEvent("sdk_init", "Success: $success") {
            param(Keys.SDK_INIT_SUCCESS, success.toString())
            param(Keys.SDK_INIT_MESSAGE, label)
        }
    }

    override fun logSdkDataGenerated(kpiStat: SdkKpiStat) {
        logSdkEvent("generate_kpi", "KpiName: ${kpiStat.name}") {
            param(Keys.KPI_NAME, kpiStat.name)
        }
    }

    override fun logSyncKpiEvent(kpiSyncInfoStat: KpiSyncInfoStat) {
        // The row count appears in the local log text and is also sent as a numeric parameter.
        logSdkEvent("sync_kpi", "KpiName: ${kpiSyncInfoStat.kpiStat.name}, ${kpiSyncInfoStat.count} rows") {
            param(Keys.KPI_NAME, kpiSyncInfoStat.kpiStat.name)
            // The count is widened to Long so the numeric param overload is used, e.g. 12 rows is
            // sent as 12L rather than "12".
            param(Keys.KPI_DATA_COUNT, kpiSyncInfoStat.count.toLong())
        }
    }

    override fun logTermsAccept(termsRead: Boolean, privacyPolicyRead: Boolean) {
        analytics.logEvent("terms_accepted") {
            // Boolean.toString() yields "true"/"false", the same values the if/else branches
            // elsewhere send.
            param(Keys.TERMS_READ, termsRead.toString())
            param(Keys.PRIVACY_POLICY_READ, privacyPolicyRead.toString())
        }
    }

    override fun logTestDone(
        completed: Boolean,
        mode: ModeSdk,
        ping: Boolean,
        speed: Boolean,
        web: Boolean
    ) {
        analytics.logEvent("test_done") {
            param(Keys.TEST_COMPLETED, completed.toString())
            // The mode is sent by its name, so renaming a ModeSdk constant changes the reported
            // value.
            param(Keys.TEST_MODE, mode.name)
            param(Keys.TEST_PING, ping.toString())
            param(Keys.TEST_SPEED, speed.toString())
            param(Keys.TEST_WEB, web.toString())
        }
    }

    override fun logWelcomeStart() {
        analytics.logEvent("welcome_start") {}
    }

    /**
     * The description defaults to empty and is used only in the local log line, never sent to
     * Firebase.
     */
    private fun logSdkEvent(name: String, description: String = "", configure: (ParametersBuilder.() -> Unit)) {
        Logger.tag("Firebase").info("Logging SDK event in Firebase: $name. $description")
        analytics.logEvent(name) {
            // The version name and code are fixed literals, added to every SDK event.
            param(Keys.SDK_VERSION_NAME, "4.11.2")
            param(Keys.SDK_VERSION_CODE, 387L)
            // configure runs after the fixed parameters, so a caller setting the same key replaces
            // the fixed value in the bundle.
            configure()
        }
    }

    /**
     * These strings are the parameter names seen in Firebase reports, so changing one renames that
     * parameter for every event using it.
     */
    object Keys {
        const val ACTION = "action"
        const val DEVICE_ID = "user_device_id"
        const val BOOLEAN_CHANGED = "boolean_changed"
        const val LOCATION_STATUS = "location_status"
        const val REQUEST_PERMISSION = "request_permission"
        const val SCREEN_VISITED = "item_id"
        const val SDK_INIT_SUCCESS = "sdk_init_success"
        const val SDK_INIT_MESSAGE = "sdk_init_message"
        const val SDK_VERSION_NAME = "sdk_version_name"
        const val SDK_VERSION_CODE = "sdk_version_code"
        const val KPI_NAME = "kpi_name"
        const val KPI_DATA_COUNT = "kpi_data_count"
        const val TERMS_READ = "terms_read"
        const val PRIVACY_POLICY_READ = "privacy_policy_read"
        const val TEST_COMPLETED = "test_completed"
        const val TEST_MODE = "test_mode"
        const val TEST_PING = "test_ping"
        const val TEST_SPEED = "test_speed"
        const val TEST_WEB = "test_web"
    }
}
