/*
 * Finds the internet provider behind the current Wi-Fi connection by calling an echo web service,
 * then caches the result per network in a scan repository. addCallback runs on a background thread
 * and only looks anything up when Wi-Fi is enabled and the current session is valid. It then
 * converts the connection info and asks fetchProvider for data only when the repository entry is
 * missing or expired. fetchProvider stamps a request time per network key and enqueues the
 * Retrofit call. The response stores an EchoProviderResult or an UnknownProviderResult, logs an
 * analytics event, clears the in-flight flag and invokes the callback.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.wifi.WifiManager
import com.zalrobex.sdk.core.repository.server.datasource.api.response.EchoResponse
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import java.util.HashMap

class WifiProviderUpdater(
    private val context: Context
) : PolicyHolder {

    private var status: FlagProvider = context.repositoryProvider().getFlagProvider()
    /**
     * Set while an echo request is in flight and cleared in both Retrofit callbacks; it is one
     * flag shared by all networks, not one per key.
     */
    private var requesting = false

    private val clientRegistry = context.createInterceptorProvider()

    private val loggerClient: Interceptor? = clientRegistry.get(InterceptorType.Logger).getInterceptor()
    private val userAgentClient: Interceptor? = clientRegistry.get(InterceptorType.UserAgent).getInterceptor()
    private val chuckerClient: Interceptor? = clientRegistry.get(InterceptorType.Chucker).getInterceptor()

    private val converterFactory: GsonConverterFactory =
        GsonConverterFactory.create(GsonBuilder().create())

    /**
     * Because the GET path starts with a slash, Retrofit resolves it against the host root, so any
     * path added to this base URL would be ignored.
     */
    private val echoService: EchoService = RetrofitBuilder(converterFactory)
        .addInterceptorIfNotNull(loggerClient)
        .addInterceptorIfNotNull(userAgentClient)
        .addInterceptorIfNotNull(chuckerClient)
        .withService(EchoService::class.java)
        .create("https://echo-service.example/")

    /**
     * These dependencies are resolved on first access, which happens on the background thread, not
     * at construction.
     */
    private val reporterLazy = lazy { InfoProviderHolder.getProvider(context).getEventLogger() }
    private val settingsLazy = lazy { InfoProviderHolder.getProvider(context).getSessionController() }
    private val wifiManagerLazy = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    private val cacheLazy = lazy {
        InfoProviderHolder.getProvider(context).getWifiScanRepository()
    }

    /**
     * Last request time for each buildKey key; entries are overwritten but never removed.
     */
    private val lastRequests = HashMap<String, WeplanDate>()

    /**
     * Expired provider entries are purged from the repository on every enablement check, before
     * the interface default decides.
     */
    override fun isEnabled(): Boolean {
        cacheInstance.deleteExpired()
        return super.isEnabled()
    }

    override fun setPolicy(policy: FlagProvider) {
        status = policy
    }

    override fun getPolicy(): FlagProvider = status

    override fun addCallback(callback: () -> Unit) {
        // Every branch ends by invoking the callback, either directly here or later from
        // fetchProvider.
        doAsync {
            if (isWifiReadyNow()) {
                // A null connection info, or one that cannot be converted, falls through to the
                // elvis operator and still invokes the callback.
                wifiManagerInstance.connectionInfo?.let {
                    it.toWifiConnection(context)?.run {
                        if (isUpdateNeeded(this)) {
                            fetchProvider(this, callback)
                        } else {
                            callback()
                        }
                    }
                } ?: callback()
            } else {
                callback()
            }
        }
    }

    override fun stop() {
        super.stop()
    }

    override fun isRunning(): Boolean = super.isRunning()

    override fun isActive(): Boolean = super.isActive()

    /**
     * BSSID B with private IP P gives "B-P", so the same access point on a new address counts as a
     * new network.
     */
    private fun buildKey(wifiInfo: WifiInfo3): String {
        return "${wifiInfo.wifiBssid}-${wifiInfo.privateIp}"
    }

    // True when no request was made for this network in the last 5 minutes
    private fun isCacheExpired(wifiInfo: WifiInfo3): Boolean {
        // A request stamped at time T gives T plus 5 minutes, which is not before now until five
        // minutes pass. A network never requested has no entry, so the result is true.
        return lastRequests[buildKey(wifiInfo)]?.plusMinutes(5)?.isBeforeNow() ?: true
    }

    /**
     * An inactive connection never triggers a fetch; an active one does when the repository has no
     * entry for it or its entry is expired.
     */
    private fun isUpdateNeeded(wifi: ToggleableFeature2): Boolean {
        return if (wifi.isActive()) {
            val cache = cacheInstance.findProvider(wifi)

            cache == null || cache.isExpired
        } else {
            false
        }
    }

    private fun fetchProvider(wifiInfo: WifiInfo3, callback: () -> Unit) {
        // A call is skipped only when a request is already in flight and this key was requested
        // within five minutes.
        if (requesting && !isCacheExpired(wifiInfo)) {
            callback()
        } else {
            requesting = true
            // The stamp is set before enqueueing, so a different network, or this one after five
            // minutes, can start a parallel request while this one runs.
            lastRequests[buildKey(wifiInfo)] = WeplanDateUtils.now()

            echoService.fetchEcho().enqueue(object : Callback<EchoResponse> {
                override fun onFailure(call: Call<EchoResponse>, t: Throwable) {
                    requesting = false
                    Logger.Log.error(t, "Error getting WifiProvider using Echo Service")
                    callback()
                }

                override fun onResponse(
                    call: Call<EchoResponse>,
                    response: Response<EchoResponse>
                ) {
                    Logger.Log.info("Response body -> ${response.body()}")

                    val body = response.body()

                    // Retrofit gives a null body for HTTP error statuses too, so those also store
                    // an UnknownProviderResult and the network still gets an entry.
                    if (body != null) {
                        cacheInstance.updateProvider(wifiInfo, EchoProviderResult(body))
                        getEventReporterLazy().logEvent(SdkEvent3.WifiProvider, true, LogSuccessEvent(body))

                    } else {
                        Logger.Log.info("Updating WifiProvider with Unknown provider")
                        cacheInstance.updateProvider(wifiInfo, UnknownProviderResult())
                        getEventReporterLazy().logEvent(SdkEvent3.WifiProvider, true, LogFailureEvent.instance)
                    }

                    // The flag is cleared only after the repository update and the event log, and
                    // then the callback runs.
                    requesting = false
                    callback()
                }
            })
        }
    }

    private fun getEventReporterLazy(): EventLogger {
        return reporterLazy.value
    }

    private val settings: SessionController
        get() = settingsLazy.value

    private val wifiManagerInstance: WifiManager
        get() = wifiManagerLazy.value

    private val cacheInstance: WifiScanRepository
        get() = cacheLazy.value

    private val isWifiEnabled: Boolean
        get() = wifiManagerInstance.wifiState == WifiManager.WIFI_STATE_ENABLED
    
    /**
     * Both the Wi-Fi state and the session controller's current session must pass; otherwise
     * addCallback skips the lookup entirely.
     */
    private fun isWifiReadyNow(): Boolean {
        return isWifiEnabled && settings.getCurrentSession().isValid()
    }

    /**
     * Retrofit builds this single-endpoint client, and the Gson converter parses the body into
     * EchoResponse.
     */
    interface EchoService {
        @GET("/json")
        fun fetchEcho(): Call<EchoResponse>
    }
}
