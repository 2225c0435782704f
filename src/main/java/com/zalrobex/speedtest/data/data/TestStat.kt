/*
 * Tracks each speed-test metric as a singleton whose value and progress sit in Compose state, so
 * composables reading them update when they change. A run goes startTest, then any number of
 * updateTest calls, then endTest, while resetTest clears both fields back to null. Ping and
 * WebBrowser pass starting, resetting and ending on to their sub-metrics.
 */
package com.zalrobex.speedtest.data.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisSdk
import com.zalrobex.speedtest.common.util.getWebBrowserOthersTime
import com.zalrobex.speedtest.common.util.getWebBrowserTime
import kotlin.math.roundToInt

sealed class TestStat(
    value: Double? = null,
    progress: Double? = null,
    private val units: String,
    val isIndeterminate: Boolean
) {
    /**
     * Backing state for value; because every subclass is an object, this state is shared app-wide
     * for that metric.
     */
    private val valueState: MutableState<Double?> = mutableStateOf(value)
    var value: Double?
        get() = valueState.value
        set(value) {
            valueState.value = value
        }

    private val progressState: MutableState<Double?> = mutableStateOf(progress)
    var progress: Double?
        get() = progressState.value
        set(value) {
            progressState.value = value
        }

    /**
     * Progress 0.0 marks a started run, and the previous value is left in place until it is
     * updated.
     */
    open fun startTest() {
        progress = 0.0
    }

    /**
     * A null testValue keeps whatever value updateTest last set, and progress 1.0 always marks the
     * run as finished.
     */
    open fun endTest(testValue: Double? = null) {
        testValue?.apply {
            value = this
        }
        progress = 1.0
    }

    open fun resetTest() {
        value = null
        progress = null
    }

    fun updateTest(value: Double, progress: Double) {
        this.value = value
        this.progress = progress
    }

    /**
     * Download, Upload, Latency and Jitter get one decimal in the default locale, so 12.345
     * becomes 12.3 Mbps. Other metrics are rounded to whole units, and no value gives an empty
     * string.
     */
    fun getValueString(): String {
        return when {
            value != null -> {
                when (this@TestStat) {
                    // The value is a fraction, shown rounded to a whole percent: 0.025 becomes 3 %.
                    PacketLoss -> "${(value!! * 100).roundToInt()} %"
                    Download, Upload, Latency, Jitter -> {
                        "${String.format("%.1f", value)} $units"
                    }
                    else -> "${value!!.roundToInt()} $units"
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Same formatting as getValueString, but a missing value shows as a dash placeholder.
     */
    fun getValueStringOverlay(): String {
        return when {
            value != null -> {
                when (this@TestStat) {
                    PacketLoss -> "${(value!! * 100).roundToInt()} %"
                    Download, Upload, Latency, Jitter -> {
                        "${String.format("%.1f", value)} $units"
                    }
                    else -> "${value!!.roundToInt()} $units"
                }
            }
            else -> {
                "- -"
            }
        }
    }

    /**
     * A null progress counts as 1.0, so a metric is running only between startTest and endTest:
     * 0.4 is running, while null or 1.0 is not.
     */
    val isRunning: Boolean
        get() {
            return (progress ?: 1.0) < 1.0
        }

    data object Download : TestStat(units = "Mbps", isIndeterminate = false)

    data object Upload : TestStat(units = "Mbps", isIndeterminate = false)

    data object PacketLoss : TestStat(units = "%", isIndeterminate = true)

    data object Latency : TestStat(units = "ms", isIndeterminate = true)

    data object Jitter : TestStat(units = "ms", isIndeterminate = true)

    data object Request : TestStat(units = "ms", isIndeterminate = true)

    data object Response : TestStat(units = "ms", isIndeterminate = true)

    data object Processing : TestStat(units = "ms", isIndeterminate = true)

    data object Others : TestStat(units = "ms", isIndeterminate = true)

    data object WebBrowser : TestStat(units = "ms", isIndeterminate = true) {

        var webUrl: String = ""

        override fun startTest() {
            super.startTest()
            Request.startTest()
            Response.startTest()
            Processing.startTest()
            Others.startTest()
            webUrl = ""
        }

        override fun resetTest() {
            super.resetTest()
            Request.resetTest()
            Response.resetTest()
            Processing.resetTest()
            Others.resetTest()
            webUrl = ""
        }

        /**
         * This is an overload, not an override: only this version fills the sub-metrics and
         * webUrl, while endTest(Double?) on WebBrowser sets only its own value.
         */
        fun endTest(webAnalysisSdk: WebAnalysisSdk) {
            super.endTest(webAnalysisSdk.getWebBrowserTime().toDouble())
            Request.endTest(webAnalysisSdk.request.toDouble())
            Response.endTest(webAnalysisSdk.response.toDouble())
            Processing.endTest(webAnalysisSdk.processing.toDouble())
            Others.endTest(webAnalysisSdk.getWebBrowserOthersTime().toDouble())

            val url = webAnalysisSdk.url
            val urlLength = url.length

            // Keep the URL from its first 'w' on, or empty if there is none
            webUrl = ""
            for (i in 0..<urlLength) {
                if (url[i] == 'w') {
                    webUrl = url.substring(i)
                    break
                }
            }
        }
    }

    /**
     * Parent of Latency, Jitter and PacketLoss; its empty units make its own value print with no
     * unit.
     */
    data object Ping : TestStat(units = "", isIndeterminate = true) {
        override fun startTest() {
            super.startTest()
            Latency.startTest()
            Jitter.startTest()
            PacketLoss.startTest()
        }

        override fun resetTest() {
            super.resetTest()
            Latency.resetTest()
            Jitter.resetTest()
            PacketLoss.resetTest()
        }

        /**
         * The sub-metrics end without a value, so they keep the figures updateTest gave them
         * during the run.
         */
        override fun endTest(testValue: Double?) {
            super.endTest(testValue)
            Latency.endTest()
            Jitter.endTest()
            PacketLoss.endTest()
        }
    }
}
