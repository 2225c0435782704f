/*
 * Carries heartbeat and user-consent signals back into this app through an explicit broadcast. The
 * companion senders tag an intent with an integer event type, and onReceive decodes it on a
 * background task. It then either syncs analytics status or logs a consent event. A missing extra
 * or a code unknown to EventType falls back to Unknown, which does nothing.
 */
package com.zalrobex.sdk.core.broadcast.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkEvent3
import com.zalrobex.weplansdk.syncAnalyticsStatus
import com.zalrobex.weplansdk.repositoryProvider

class HeartbeatReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Work runs off the main thread inside doAsync, and the catch logs any Exception instead
        // of letting it escape the task.
        doAsync {
            try {
                Logger.info("Sending Heartbeat Events from Receiver -> ${intent?.parseEventType()}")
                context?.apply context@{
                    intent?.apply {
                        when (parseEventType()) {
                            // this@context picks the Context receiver, because inside
                            // intent?.apply the plain this is the Intent.
                            EventType.Heartbeat -> this@context.syncAnalyticsStatus()
                            EventType.UserConsentShow -> showUserConsent()
                            EventType.UserConsentAllow -> allowUserConsent()
                            else -> {}
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(e, "Error in Heartbeat Receiver")
            }
        }
    }

    private fun Context.showUserConsent() {
        this.repositoryProvider().getEventLogger().logEvent(SdkEvent3.UserConsentShow, true)
    }

    private fun Context.allowUserConsent() {
        this.repositoryProvider().getEventLogger().logEvent(SdkEvent3.UserConsentAllow, true)
    }

    /**
     * A missing eventType extra yields -1, which fromCode maps to Unknown.
     */
    private fun Intent.parseEventType() : EventType = EventType.fromCode(
        getIntExtra("eventType", EventType.Unknown.code)
    )

    enum class EventType(val code: Int) {
        Unknown(-1),
        Heartbeat(0),
        UserConsentShow(1),
        UserConsentAllow(2)
        ;
        companion object {
            /**
             * Linear search over the declared codes; for example, 2 gives UserConsentAllow and 7
             * gives Unknown.
             */
            fun fromCode(value: Int) = values().firstOrNull { it.code == value } ?: Unknown
        }
    }

    companion object {

        /**
         * The intent names the component and the package, so delivery stays within this app. The
         * action is built from the package name, e.g. "com.example.app" gives
         * "com.example.app.zalrobex.weplansdk.heartbeatReceiver".
         */
        fun sendHeartbeat(context: Context) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("eventType", EventType.Heartbeat.code)
                context.sendBroadcast(this)
            }
        }

        /**
         * Same intent shape as sendHeartbeat; only the eventType code 1 differs, and onReceive
         * turns it into a UserConsentShow log entry.
         */
        fun sendUserConsentShow(context: Context) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("eventType", EventType.UserConsentShow.code)
                context.sendBroadcast(this)
            }
        }

        fun sendUserConsentAllow(context: Context) {
            context.buildIntent().apply {
                `package` = context.packageName
                putExtra("eventType", EventType.UserConsentAllow.code)
                context.sendBroadcast(this)
            }
        }

        /**
         * All three senders share this builder, so changing the action string changes it for every
         * event type at once.
         */
        private fun Context.buildIntent() : Intent =
            Intent(this, HeartbeatReceiver::class.java)
                .setAction("${applicationInfo.packageName}.zalrobex.weplansdk.heartbeatReceiver")

    }
}
