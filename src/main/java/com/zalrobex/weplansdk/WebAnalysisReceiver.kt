/*
 * Runs one web analysis round trip. subscribe stores the callback, registers a receiver for a
 * package-specific action and, on Lollipop and later, schedules WebAnalysisJobService. sendResult
 * broadcasts the JSON result on that action. The receiver parses the result, unregisters itself,
 * clears the connected flag and invokes the callback. subscribe must run before the result is
 * broadcast, otherwise nothing is listening.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.repository.kpi.web.WebAnalysisJobService
import com.zalrobex.utils.logger.Logger

internal class WebAnalysisReceiver(private val context: Context): SubscriptionManager2 {

    /**
     * Stays true from subscribe until the first parsable result arrives.
     */
    private var isConnected: Boolean = false
    /**
     * Replaced on each subscribe, so only the latest subscriber gets the result.
     */
    private var callback: (PageAnalysis) -> Unit = {}

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ignores null intents, a null context and any other action.
            if (intent == null || !isExpectedIntent(intent, context)) {
                return
            }
            // A missing or empty extra is ignored, and the receiver stays registered.
            val result = parseResult(intent) ?: return

            notifyResult(result)
        }
    }

    override fun subscribe(url: String, settings: TimeoutConfig, callback: (PageAnalysis) -> Unit) {
        isConnected = true
        this.callback = callback
        val filter = IntentFilter()
        // For package a.b the action is "a.b.zalrobex.weplansdk.webKpiReceiver".
        filter.addAction(getActionName(context))
        context.registerSafeReceiver(receiver, filter)
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            WebAnalysisJobService.schedule(context, url, settings)
        }
    }

    private fun parseResult(intent: Intent): SerializableSnapshot? {
        val json = intent.getStringExtra("WebAnalysis")
        // The "== true" handles a null extra as well as an empty one.
        return if (json?.isNotEmpty() == true) {
            SerializableSnapshot.fromJson(json)
        } else null
    }

    override fun isConnected(): Boolean = isConnected

    private fun isExpectedIntent(intent: Intent, context: Context?): Boolean =
        context != null && intent.action == getActionName(context)

    private fun notifyResult(webAnalysis: SerializableSnapshot) {
        Logger.info("Notifying new Web Analysis done!")
        // Unregistered before the callback runs, so later broadcasts are not delivered to this
        // receiver.
        context.unregisterReceiver(receiver)
        isConnected = false
        callback(webAnalysis)
    }

    companion object {
        private fun getActionName(context: Context): String =
            "${context.applicationInfo.packageName}.zalrobex.weplansdk.webKpiReceiver"

        fun sendResult(context: Context, webAnalysis: SerializableSnapshot) {
            try {
                val intent = Intent().apply {
                    // Limits delivery to receivers inside this app's own package.
                    setPackage(context.packageName)
                    action = getActionName(context)
                    // Uses the same "WebAnalysis" key that parseResult reads.
                    putExtra("WebAnalysis", webAnalysis.toJson())
                }
                context.sendBroadcast(intent)
            } catch (ex: Exception) {
                Logger.error(ex, "Error sending broadcast")
            }
        }
    }

}
