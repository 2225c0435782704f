/*
 * Fetches KPI settings from the SDK's remote config through a broadcast round trip inside the
 * app's own package. Each lifecycle-named method stores its callback under a HostKpi and calls
 * requestSettings. requestSettings registers settingsReceiver if nothing was pending, then
 * broadcasts a request to SdkReceiver. Inside doAsync, SdkReceiver loads that KPI's settings,
 * turns them into JSON and broadcasts them back through sendSettings. settingsReceiver parses the
 * JSON, hands the result to every callback waiting for that KPI, clears them and unregisters
 * itself once no callbacks remain.
 */
package com.zalrobex.sdk.core.repository.config.remote

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DataCollectionPolicy
import com.zalrobex.weplansdk.LifecycleListener
import com.zalrobex.weplansdk.InfoProviderHolder
import com.zalrobex.weplansdk.SpeedTestConfig2
import com.zalrobex.weplansdk.WebSettings2

/**
 * Class that handles the logic to request from the SDK instance
 * the locally calculated values of the settings and hand them
 * to the registered callbacks
 */
internal class FirebaseHostRemoteConfig(private val context: Context): LifecycleListener {

    /**
     * The code travels in the intent extras in both directions. fromCode turns any code not
     * listed, such as 7, into Unknown.
     */
    enum class HostKpi(val code: Int) {
        Unknown(0), Video(1), Web(2),
         SpeedTest(3), TraceRoute(4),
         Youtube(5), Ping(6);

        companion object {
            fun fromCode(code: Int): HostKpi {
                return values().firstOrNull { it.code == code } ?: Unknown
            }
        }
    }

    /**
     * Prefilled with an empty list for every HostKpi, so a lookup by any kind finds a list.
     * Whether this map is empty decides when settingsReceiver is registered and unregistered.
     */
    private val callbacks = LinkedHashMap<HostKpi, MutableList<(Any?) -> Unit>>().apply {

        HostKpi.values().forEach {
            this[it] = mutableListOf()
        }

    }

    /**
     * Sums the callbacks across all kinds, so one waiting Ping callback gives 1 and the receiver
     * stays registered.
     */
    private fun hasNoPendingCallbacks(): Boolean {
        return callbacks.values.sumBy {
            it.size
        } == 0
    }

    companion object {

        /**
         * Called by SdkReceiver. The action and package match the filter that settingsReceiver is
         * registered with, so the reply reaches it inside this app.
         */
        fun sendSettings(context: Context, hostKpi: HostKpi, json: String) {
            Logger.info("Returning settings of ${hostKpi.name} -> $json")
            Intent().also {
                it.setPackage(context.packageName)
                it.action = buildSettingsAction(context)
                it.putExtra(KPI_SETTINGS_REQUEST, hostKpi.code)
                it.putExtra(KPI_SETTINGS_VALUE, json)
                context.sendBroadcast(it)
            }
        }

        /**
         * The app's package name plus the reply suffix. SdkReceiver builds its request action the
         * same way but with a different suffix, so requests and replies never share an action.
         */
        private fun buildSettingsAction(context: Context) = "${context.applicationInfo.packageName}.$ACTION_SUFFIX"

        private const val ACTION_SUFFIX = "zalrobex.weplansdk.kpi.settings.receive"

        private const val KPI_SETTINGS_REQUEST = "KPI_SETTINGS_REQUEST"
        private const val KPI_SETTINGS_VALUE = "KPI_SETTINGS_VALUE"

    }

    private val settingsReceiver = object: BroadcastReceiver() {

        // Each parser below returns its type's default when the JSON extra is missing or empty,
        // and parses it otherwise.
        private fun dataCollectionPolicy(intent: Intent): DataCollectionPolicy {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) DataCollectionPolicy.fromJson(it) else DataCollectionPolicy.DefaultDataCollectionPolicy
            } ?: DataCollectionPolicy.DefaultDataCollectionPolicy
        }

        private fun webSettings(intent: Intent): WebSettings2 {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) WebSettings2.fromJson(it) else WebSettings2.DefaultScanConfig
            } ?: WebSettings2.DefaultScanConfig
        }

        private fun speedTestSettings(intent: Intent): SpeedTestConfig2 {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) SpeedTestConfig2.fromJson(it) else SpeedTestConfig2.EmptySpeedTestConfig
            } ?: SpeedTestConfig2.EmptySpeedTestConfig
        }

        private fun traceRouteSettings(intent: Intent): TraceRouteSettings {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) TraceRouteSettings.fromJson(it) else TraceRouteSettings.Default
            } ?: TraceRouteSettings.Default
        }

        private fun youtubeSettings(intent: Intent): YoutubeSettings {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) YoutubeSettings.fromJson(it) else YoutubeSettings.Default
            } ?: YoutubeSettings.Default
        }

        private fun pingSettings(intent: Intent): PingSettings {
            return intent.getStringExtra(KPI_SETTINGS_VALUE)?.let {
                if (it.isNotEmpty()) PingSettings.fromJson(it) else PingSettings.DefaultPingSettings
            } ?: PingSettings.DefaultPingSettings
        }

        override fun onReceive(context: Context, intent: Intent) {

            Logger.info("Received settings")

            val hostKpi = HostKpi.fromCode(intent.getIntExtra(KPI_SETTINGS_REQUEST, HostKpi.Unknown.code))

            Logger.info("Received settings of ${hostKpi.name}")

            // The when runs inside the loop, so the JSON is parsed once per waiting callback and
            // each callback gets its own object. For an Unknown code, whatever waits under Unknown
            // receives null.
            callbacks[hostKpi]?.also { list ->

                list.forEach {

                    it(when (hostKpi) {
                        HostKpi.Unknown -> null
                        HostKpi.Video -> dataCollectionPolicy(intent)
                        HostKpi.Web -> webSettings(intent)
                        HostKpi.SpeedTest -> speedTestSettings(intent)
                        HostKpi.TraceRoute -> traceRouteSettings(intent)
                        HostKpi.Youtube -> youtubeSettings(intent)
                        HostKpi.Ping -> pingSettings(intent)
                    })

                }

                // Clearing after delivery makes each callback one-shot; a later reply for the same
                // KPI finds nothing to call.
                list.clear()
            }

            // Checked after every reply, even one for a KPI with no callbacks, so the receiver
            // stays registered until every kind has been served.
            if (hasNoPendingCallbacks()) {
                context.unregisterReceiver(this)
            }
        }
    }

    override fun onStart(callback: (SpeedTestConfig2) -> Unit) {
        requestSettings(context, HostKpi.SpeedTest, callback)
    }

    override fun onCreate(callback: (TraceRouteSettings) -> Unit) {
        requestSettings(context, HostKpi.TraceRoute, callback)
    }

    /**
     * Unlike the other methods, the ping callback is wrapped in doAsync instead of being called
     * directly inside settingsReceiver's onReceive.
     */
    override fun onResume(callback: (PingSettings) -> Unit) {
        requestSettings<PingSettings>(context, HostKpi.Ping) { doAsync { callback(it) } }
    }

    override fun onPause(callback: (YoutubeSettings?) -> Unit) {
        requestSettings(context, HostKpi.Youtube, callback)
    }

    override fun onStop(callback: (DataCollectionPolicy?) -> Unit) {
        requestSettings(context, HostKpi.Video, callback)
    }

    override fun onDestroy(callback: (WebSettings2?) -> Unit) {
        requestSettings(context, HostKpi.Web, callback)
    }

    private fun <T> requestSettings(context: Context, hostKpi: HostKpi, callback: (T) -> Unit) {
        // The check runs before the callback is added, so only the first pending callback
        // registers the receiver. Registering before the request is sent means a listener is in
        // place when the reply arrives.
        if (hasNoPendingCallbacks()) { // First pending callback
            this.context.registerSafeReceiver(settingsReceiver, IntentFilter().apply {
                addAction(buildSettingsAction(context))
            })
        }
        // Stored as (Any?) -> Unit so one map holds every kind. This unchecked cast holds only
        // because settingsReceiver passes each kind the type its lifecycle method asked for.
        callbacks[hostKpi]?.add(callback as (Any?) -> Unit)

        Logger.info("Requesting setting of ${hostKpi.name}")

        // Sent on every call, even while a request for the same KPI is waiting. The first reply
        // serves all callbacks stored by then, and later replies find an empty list.
        SdkReceiver.requestSettings(context, hostKpi)
    }

    /**
     * This class will be the one that activates its own receiver and listens for requests
     * from the incoming Remote Config classes and emit the JSON version of them to this
     * classes by using the previous defined action in here
     */
    class SdkReceiver: BroadcastReceiver() {

        companion object {

            /**
             * Builds an explicit intent for the SdkReceiver class, limited to this package, that
             * carries only the KPI code.
             */
            fun requestSettings(context: Context, hostKpi: HostKpi) {
                buildRequestIntent(context).also {
                    it.setPackage(context.packageName)
                    it.putExtra(KPI_SETTINGS_REQUEST, hostKpi.code)
                    context.sendBroadcast(it)
                }
            }

            private fun buildRequestIntent(context: Context): Intent {
                return Intent(context, SdkReceiver::class.java).also {
                    it.action = "${context.applicationInfo.packageName}.$ACTION_SUFFIX"
                }
            }

            private const val ACTION_SUFFIX = "zalrobex.weplansdk.kpi.settings.request"
        }

        /**
         * Each loader casts the KPI's custom value from the current remote config to the type it
         * expects; a different stored type makes the cast throw.
         */
        private fun loadVideoSettings(context: Context):  DataCollectionPolicy {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getVideoKpi().custom as DataCollectionPolicy
        }

        private fun loadWebSettings(context: Context):  WebSettings2 {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getWebKpi().custom as WebSettings2
        }

        private fun loadSpeedTestSettings(context: Context): SpeedTestConfig2 {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getSpeedTestKpi().custom as SpeedTestConfig2
        }

        private fun loadTraceRouteSettings(context: Context): TraceRouteSettings {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getTraceRouteKpi().custom as TraceRouteSettings
        }

        private fun loadYoutubeSettings(context: Context): YoutubeSettings {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getYoutubeKpi().custom as YoutubeSettings
        }

        private fun loadPingSettings(context: Context): PingSettings {
            return InfoProviderHolder.getProvider(context).getRemoteConfig().getConfig().getPingKpi().custom as PingSettings
        }

        override fun onReceive(context: Context, intent: Intent) {
            val hostKpi = HostKpi.fromCode(intent.getIntExtra(KPI_SETTINGS_REQUEST, HostKpi.Unknown.code))

            Logger.info("Received petition of setting ${hostKpi.name}")

            // Loading, serializing and sending all run inside doAsync. An absent or unknown code
            // maps to Unknown, which returns from the block before sendSettings, so no reply is
            // sent.
            doAsync {
                sendSettings(context, hostKpi, when (hostKpi) {
                    HostKpi.Unknown -> return@doAsync
                    HostKpi.Video -> loadVideoSettings(context).toJsonString()
                    HostKpi.Web -> loadWebSettings(context).toJsonString()
                    HostKpi.SpeedTest -> loadSpeedTestSettings(context).toJsonString()
                    HostKpi.TraceRoute -> loadTraceRouteSettings(context).toJsonString()
                    HostKpi.Youtube -> loadYoutubeSettings(context).toJsonString()
                    HostKpi.Ping -> loadPingSettings(context).toJsonString()
                })
            }
        }

    }

}
