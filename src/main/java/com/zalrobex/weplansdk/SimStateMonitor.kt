/*
 * Tracks the device's SIM subscriptions and reports a change only when the list actually differs.
 * startMonitoring registers a SimStateReceiver for SIM_STATE_CHANGED. Each broadcast builds a new
 * SimSubscriptionState from the subscription provider and compares it with the latest status held
 * by EventSource2 through hasSameSubscriptions. It dispatches only when they differ.
 * stopMonitoring unregisters the same receiver, so it should follow startMonitoring.
 */
package com.zalrobex.weplansdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.zalrobex.sdk.core.extension.registerSafeReceiver
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class SimStateMonitor(private val context: Context): EventSource2<CellListProvider>() {

    /**
     * Android Q and above use DualSimProviderQ; earlier versions fall back to a single-SIM
     * provider.
     */
    private val subscriptionProvider: DualSimProvider? = if (OSVersionUtils.isGreaterOrEqualThanQ()) DualSimProviderQ(context) else SimSubscriptionFactory.SingleSimProvider(context)
    private val receiverLazy = lazy { SimStateReceiver(this) }
    private val receiver: BroadcastReceiver by receiverLazy

    override fun getStatusHistory(): DataEventType = DataEventType.DeviceSimState

    override fun startMonitoring() {
        Logger.info("Registering receiver")
        context.registerSafeReceiver(receiver, IntentFilter().apply {
            addAction("android.intent.action.SIM_STATE_CHANGED")
        })
    }

    override fun stopMonitoring() {
        Logger.info("Unregistering receiver")
        context.unregisterReceiver(receiver)
    }

    override fun getCurrentData(): CellListProvider? =
        subscriptionProvider?.simSubscriptionList?.let { SimSubscriptionState(it) }

    private fun hasSameSubscriptions(subscriptionState: CellListProvider): Boolean {
        // With no previous status the lists count as different, so the first broadcast that has
        // data dispatches.
        val currentState = latestStatus?.status ?: return false
        var unknownElements = false
        // A fresh subscription matches only if some known one agrees on slot, SIM id, subscription
        // id, SIM state and carrier name; MCC and MNC are not compared.
        subscriptionState.subscriptions.forEach { freshSubscription ->
            val knownSubscription = currentState.subscriptions.find { knownSubscription ->
                knownSubscription.slotIndex == freshSubscription.slotIndex &&
                        knownSubscription.simId == freshSubscription.simId &&
                        knownSubscription.subscriptionId == freshSubscription.subscriptionId &&
                        knownSubscription.simState == freshSubscription.simState &&
                        knownSubscription.carrierName == freshSubscription.carrierName
            }

            unknownElements = unknownElements || (knownSubscription == null)
        }

        // Sizes must also match, because several fresh entries could match the same known one;
        // e.g. known [A, B] and fresh [A] pass the loop but fail on size.
        return subscriptionState.subscriptions.size == currentState.subscriptions.size && !unknownElements
    }

    class SimSubscriptionState(private val subscriptions: List<SimSubscription>): CellListProvider {
        override fun getSubscriptions(): List<SimSubscription> = subscriptions

        override fun toString() = buildString {
            append("Current PhoneSimSubscriptionState:\n")
            subscriptions.forEach {
                append(" - Slot: ${it.slotIndex}, Carrier: ${it.carrierName}, MCC: ${it.mcc}, MNC: ${it.mnc}, iccId: ${it.simId}, simState: ${it.simState}\n")
            }
        }
    }

    class SimStateReceiver(private val monitor: SimStateMonitor): BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger.info("Receive sim status change")
            monitor.getCurrentData()?.also {
                if (!monitor.hasSameSubscriptions(it)) {
                    monitor.dispatchEvent(it)
                }
            }
        }
    }
}
