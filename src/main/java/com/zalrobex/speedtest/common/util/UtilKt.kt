@file:JvmName("UtilKt")

package com.zalrobex.speedtest.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zalrobex.speedtest.domain.model.TestData

/**
 * Generic enum extension function to find any enum by some value
 */
inline fun <reified E : Enum<E>, V> ((E) -> V).findBy(value: V): E? {
    // Returns the first constant in declaration order whose selected value equals the argument,
    // compared with ==, so when several constants share a value the earliest declared one wins.
    // Returns null when none match, including for a null argument that no constant's selector
    // returns.
    return enumValues<E>().firstOrNull { this(it) == value }
}

/**
 * Returns average value of performance latency for given list
 * @receiver list
 */
fun List<TestData>.getLatencyAverage() = this
    .filter { it.performanceLatency != null }
    .map { it.performanceLatency!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of download throughput for given list
 * @receiver list
 */
fun List<TestData>.getDownloadAverage() = this
    .filter { it.throughputDownload != null }
    .map { it.throughputDownload!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of upload throughput for given list
 * @receiver list
 */
fun List<TestData>.getUploadAverage() = this
    .filter { it.throughputUpload != null }
    .map { it.throughputUpload!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of performance jitter for given list
 * @receiver list
 */
fun List<TestData>.getJitterAverage() = this
    .filter { it.performanceJitter != null }
    .map { it.performanceJitter!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of web browsing request for given list
 * @receiver list
 */
fun List<TestData>.getWebBrowsingRequestAverage() = this
    .filter { it.webBrowsingRequest != null }
    .map { it.webBrowsingRequest!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of web browsing response for given list
 * @receiver list
 */
fun List<TestData>.getWebBrowsingResponseAverage() = this
    .filter { it.webBrowsingResponse != null }
    .map { it.webBrowsingResponse!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of web browsing processing for given list
 * @receiver list
 */
fun List<TestData>.getWebBrowsingProcessingAverage() = this
    .filter { it.webBrowsingProcessing != null }
    .map { it.webBrowsingProcessing!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of web browsing total for given list
 * @receiver list
 */
fun List<TestData>.getWebBrowsingTotalAverage() = this
    .filter { it.webBrowsingTotal!=null }
    .map { it.webBrowsingTotal!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of performance packet loss for given list with a given scale
 * @receiver list
 */
fun List<TestData>.getPacketLossAverage(scale: Double) = this
    .filter { it.performancePacketLoss!= null }
    .map { it.performancePacketLoss!!.getPercentChartValue(scale) }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Returns average value of performance packet loss for given list
 * @receiver list
 */
fun List<TestData>.getPacketLossAverage() = this
    .filter { it.performancePacketLoss!= null }
    .map { it.performancePacketLoss!!.toDouble() }
    .average().takeUnless { it.isNaN() } ?: 0.0

/**
 * Multiply actual double value by a given percent value
 * @receiver item
 */
private fun Double?.getPercentChartValue(percentScale: Double) =
    (this?.toDouble() ?: 0.0)
        .takeIf { percentScale == 0.0 }
        ?.let { (this?.toDouble() ?: 0.0) * 100 }
        ?: run { (this?.toDouble() ?: 0.0) * percentScale }

/**
 * Opens the system details screen for this app, where the user can grant permissions again after
 * denying them. Because it starts from an Activity, no new-task flag is needed. startActivity
 * throws ActivityNotFoundException if nothing on the device handles the action.
 */
fun Activity.openAppSettings() {
    // Builds a URI of the form "package:<packageName>" with no fragment. The settings screen takes
    // the app from this URI, so a bare package name string would not work here.
    Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", this.packageName, null)
    ).also { startActivity(it) }
}
