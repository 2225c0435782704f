/*
 * Runs a traceroute through the TraceRoute library on a background thread and rebuilds its
 * streamed text output into hops and probes. The init block registers a single library callback.
 * Its onUpdate chunks go through handleLine, which opens a hop when a chunk contains a newline,
 * reports the previous hop, and attaches timeout or timed probes to the newest hop. Hops, the last
 * probe header and the destination are instance state that start resets or replaces. On success or
 * failure, the current callback and every listener are notified.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteParams
import com.zalrobex.utils.logger.Logger
import com.wandroid.traceroute.TraceRoute
import com.wandroid.traceroute.TraceRouteCallback
import com.wandroid.traceroute.TraceRouteResult

internal class TraceRouteManager: TraceRouteExecutor {


    /**
     * Suffix and newline tests that handleLine uses to classify each output chunk.
     */
    private fun String.hasNewline() = contains("\n")
    private fun String.endsWithParen() = endsWith(")")
    private fun String.endsWithMs() = endsWith(" ms")
    private fun String.endsWithStar() = endsWith("*")
    private fun String.isNewline() = this == "\n"

    /**
     * Replaced on each start and holds an empty listener until the first start.
     */
    private var callback: TraceRouteListener = TraceRouteListener.EmptyTraceRouteListener
    private val listeners: MutableList<TraceRouteListener> = mutableListOf()

    /**
     * Built up across onUpdate chunks and cleared only in start.
     */
    private val hops = mutableListOf<TraceRouteHopImpl>()
    private var lastHeader = ""
    /**
     * Set true in start and false on success, on failure or when the library call throws.
     */
    private var running = false
    private var destination: String = ""

    init {
        // If registration throws, the error is only logged and no updates will arrive.
        try {
            TraceRoute.setCallback(object : TraceRouteCallback{
                override fun onFailed(code: Int, reason: String) {
                    running = false
                    callback.onError(code, reason)
                    listeners.forEach { it.onError(code, reason) }
                }

                override fun onSuccess(traceRouteResult: TraceRouteResult) {

                    Logger.tag("TraceRoute").info("onSuccess: Code: ${traceRouteResult.code}, Reason: ${traceRouteResult.message}")

                    running = false
                    val traceRouteResult = TraceRouteResultImpl(destination, traceRouteResult.message.substringAfter("(").substringBefore(")"), hops.toList())
                    callback.onTraceRouteResult(traceRouteResult)
                    listeners.forEach { it.onTraceRouteResult(traceRouteResult) }
                }

                override fun onUpdate(text: String) {
                    handleLine(text)
                }
            })
        } catch (e: Exception) {
            Logger.error(e, "Error loading TraceRouteAndroid")
        }

    }

    private fun String.parseHopNumber(): Int {
        // For "\n 3 ", the last segment " 3 " is trimmed of one space on each side and gives 3.
        // Text that is not a number makes toInt throw.
        return split("\n").lastOrNull()?.removePrefix(" ")?.removeSuffix(" ")?.toInt() ?: -1
    }

    // Parses one chunk of traceroute output into hops and probes
    private fun handleLine(
        line: String
    ) {
        // Branch order matters: newline checks run before the suffix checks, and a bare "\n" only
        // reports the last hop without opening a new one.
        when {
            line.isNewline() -> {
                hops.lastOrNull()?.let { callback.onHop(it) }
                hops.lastOrNull()?.let {  listeners.forEach { listener -> listener.onHop(it) } }
            }
            line.hasNewline() -> {
                hops.lastOrNull()?.let { callback.onHop(it) }
                hops.lastOrNull()?.let {  listeners.forEach { listener -> listener.onHop(it) } }
                hops.add(TraceRouteHopImpl(line.parseHopNumber()))
            }
            line.endsWithStar() -> {
                // A probe that arrives before any hop exists is dropped because lastOrNull returns
                // null.
                hops.lastOrNull()?.addProbe(TraceRouteProbe.Timeout)
            }
            line.endsWithParen() -> {
                lastHeader = line
            }

            line.endsWithMs() -> {
                hops.lastOrNull()?.addProbe(
                    TraceRouteProbeImpl(
                    probeDestination = lastHeader,
                    duration = line,
                ))
            }
            else -> {
                Logger.info("Not detected: '$line'")
            }
        }
    }

    override fun start(
        destination: String,
        params: TraceRouteParams,
        callback: TraceRouteListener
    ) {
        // State is reset before onStart and before the thread starts, so the new run's chunks land
        // in an empty list.
        hops.clear()
        running = true
        this.destination = destination
        this.callback = callback
        callback.onStart()
        listeners.forEach { it.onStart() }
        Thread{
            runTraceRoute(params, destination, callback)
        }.start()

    }


    private fun runTraceRoute(params: TraceRouteParams, destination: String,  callback: TraceRouteListener) {
        try {
            TraceRoute.traceRoute(
                args = arrayOf(
                    "traceroute",
                    "-m ${params.maxTtl}",
                    "-q ${params.probes}",
                    "-w ${params.initialTtl}",
                    "$destination",
                    "${params.timeout}"
                )
            )
        } catch (e: Exception) {
            Logger.error(e, "Error loading TraceRoute")
            running = false
            // This failure goes only to this call's callback, not to the listeners.
            callback.onSdkError()
        }
    }


    class TraceRouteHopImpl(
        override val hopNumber: Int
    ) : TraceRouteHop {
        /**
         * Probes are kept in arrival order.
         */
        override val probes = mutableListOf<TraceRouteProbe>()

        fun addProbe(probe: TraceRouteProbe) {
            probes.add(probe)
        }
    }

    private class TraceRouteResultImpl(
        override val destinationName: String,
        override val destinationIp: String,
        override val hops: List<TraceRouteHop>,
    ) : com.zalrobex.sdk.core.domain.controller.kpi.traceroute.model.TraceRouteResult

    class TraceRouteProbeImpl(
        probeDestination: String,
        duration: String,
    ) : TraceRouteProbe {

        /**
         * Parsed once on first access. A failure is logged, and the null it returns is kept for
         * every later read.
         */
        private val resultLazy = lazy {
            try {
                val splitStrings = probeDestination.removePrefix(" ").split(" ")

                val name: String = splitStrings[0]
                val ip: String = splitStrings[1].removeSurrounding("(", ")")
                val rtt: Double = duration.replace("", "").removeSuffix(" ms").toDouble()

                ProbeData(ip, name, rtt)
            } catch (e: Exception) {
                Logger.error(e, "Error")
                null
            }
        }

        private fun buildResult(): PingResult? = resultLazy.value

        override val result: PingResult?
            get() = buildResult()

        private class ProbeData(
            private val ip: String,
            private val name: String,
            private val rtt: Double
        ) : PingResult {
            override fun getIp(): String = ip
            override fun getName(): String = name
            override fun getRtt(): Double = rtt
        }
    }

    override fun isRunning(): Boolean {
        return running
    }
}
