/*
 * Runs trace routes for the SDK-facing TraceRouteRepositorySdk by delegating to the info
 * provider's TraceRouteExecutor. doTraceRoute waits for the remote settings, then startTraceRoute
 * passes the destination and the settings params to the executor with a listener adapter. The
 * adapter converts internal hop, probe and result types into SDK views for the caller's listener.
 * It also sends each error or result, tagged with the test id, mode-derived origin, destination
 * and params, to HostKpiReceiver. The executor is looked up lazily and shared with isRunning.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteError
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.repository.config.remote.FirebaseHostRemoteConfig
import com.zalrobex.sdk.core.stats.HostKpiReceiver
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteHopSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteListenerSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteProbeSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteResultSdk

class TraceRouteRepository(private val context: Context): TraceRouteRepositorySdk {

    /**
     * Created together with the repository; doTraceRoute reads the trace route settings only
     * through its onCreate callback.
     */
    private val remoteConfig = FirebaseHostRemoteConfig(context)

    /**
     * Looked up on first access, so building the repository does not touch the info provider;
     * every later call reuses this executor.
     */
    private val service: TraceRouteExecutor by lazy {
        InfoProviderHolder.getProvider(context).getTraceRouteRepository()
    }

    // Fetches the remote settings first; the given destination wins over the configured one.
    override fun doTraceRoute(
        testId: String,
        destination: String?,
        mode: ModeSdk,
        listener: TraceRouteListenerSdk
    ) {
        // A request made while a trace is running is dropped, and the caller's listener gets no
        // callback at all.
        if (!service.isRunning()) {
            remoteConfig.onCreate {
                val targetDestination = destination ?: it.destination
                // If neither the caller nor the settings give a destination, nothing starts and
                // the listener is never told.
                if (targetDestination != null) {
                    startTraceRoute(testId, it, targetDestination, mode, listener)
                }
            }
        }
    }

    private fun startTraceRoute(testId: String, settings: TraceRouteSettings, destinationIp: String, mode: ModeSdk, listener: TraceRouteListenerSdk) {
        service.start(destinationIp, settings.params, object : TraceRouteListener {
            override fun onStart() {
                listener.onStart(destinationIp)
            }

            override fun onHop(hop: TraceRouteHop) {
                listener.onHopDetected(hop.toHopSdk())
            }

            override fun onError(errorCode: Int, reason: String) {
                listener.onError(errorCode, reason)
                // The caller hears about the error first; the host then gets TraceRouteData with a
                // null result and this code and reason.
                reportError(object: TraceRouteError {
                    override val code: Int = errorCode
                    override val reason: String = reason
                }, testId, mode.toAppUsageMode(), destinationIp, settings.params)
            }

            // Success is reported to the host with a null error, so every host payload carries
            // exactly one of result or error.
            override fun onTraceRouteResult(result: TraceRouteResult) {
                listener.onEnd(result.toResultSdk())
                reportResult(result, testId, mode.toAppUsageMode(), destinationIp, settings.params)
            }

            // Executor-level SDK errors reach neither the caller's listener nor the host receiver.
            override fun onSdkError() {}
        })
    }

    /**
     * Wraps the values in a TraceRouteData object for HostKpiReceiver; origin is the TriggerSource
     * that the listener derived from the mode with toAppUsageMode.
     */
    private fun reportError(error: TraceRouteError, hostTestId: String, origin: TriggerSource, destinationIp: String, params: TraceRouteParams) {
        HostKpiReceiver.sendTraceRouteData(context, object :TraceRouteData {
            override val result: TraceRouteResult? = null
            override val error: TraceRouteError? = error
            override val hostTestId = hostTestId
            override val origin = origin
            override val destination = destinationIp
            override val params = params
        })
    }

    private fun reportResult(result: TraceRouteResult, hostTestId: String, origin: TriggerSource, destinationIp: String, params: TraceRouteParams) {
        HostKpiReceiver.sendTraceRouteData(context, object :TraceRouteData {
            override val result: TraceRouteResult? = result
            override val error: TraceRouteError? = null
            override val hostTestId = hostTestId
            override val origin = origin
            override val destination = destinationIp
            override val params = params
        })
    }

    override fun isRunning(): Boolean {
        return service.isRunning()
    }

    /**
     * destinationIp and destinationName read through to the source result on each access, while
     * hops are converted once when the view is built.
     */
    private fun TraceRouteResult.toResultSdk(): TraceRouteResultSdk {
        return object : TraceRouteResultSdk {
            override val destinationIp: String?
                get() = this@toResultSdk.destinationIp
            override val destinationName: String?
                get() = this@toResultSdk.destinationName
            override val hops: List<TraceRouteHopSdk> = this@toResultSdk.hops.map { it.toHopSdk() }
        }
    }

    /**
     * hopNumber reads through to the source hop; probes are mapped to SDK views once, at creation.
     */
    private fun TraceRouteHop.toHopSdk(): TraceRouteHopSdk {
        return object : TraceRouteHopSdk {
            override val hopNumber: Int
                get() = this@toHopSdk.hopNumber
            override val probes: List<TraceRouteProbeSdk> = this@toHopSdk.probes.map { it.toProbeSdk() }
        }
    }

    /**
     * A probe whose result is null gives null ip, name and rtt instead of failing.
     */
    private fun TraceRouteProbe.toProbeSdk(): TraceRouteProbeSdk {
        return object : TraceRouteProbeSdk {
            override val ip: String?
                get() = this@toProbeSdk.result?.ip
            override val name: String?
                get() = this@toProbeSdk.result?.name
            override val rtt: Double?
                get() = this@toProbeSdk.result?.rtt
        }
    }
}
