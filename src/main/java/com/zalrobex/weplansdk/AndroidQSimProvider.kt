package com.zalrobex.weplansdk

import android.content.Context
import android.graphics.Color
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/**
 * The SIMs of Android Q and later read slot by slot: one SIM for each slot (0 to 2) that reports a
 * subscription id, read from that subscription's TelephonyManager. It serves when the active
 * subscription list cannot be read.
 */
internal class AndroidQSimProvider(private val context: Context) : DualSimProvider {

    private val subscriptionManager: SubscriptionManager by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    private val telephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * Slot index to the first subscription id the slot reports; slots without one are left out.
     */
    private fun getSlotSubscriptionIds(): List<Pair<Int, Int>> = (0..2).mapNotNull { slot ->
        subscriptionManager.getSubscriptionIds(slot)?.firstOrNull()?.let { slot to it }
    }

    override fun getSimSubscriptionList(): List<SimSubscription> = getSlotSubscriptionIds().map { (slot, subscriptionId) ->
        SlotSimInfo(slot, subscriptionId, telephonyManager.createForSubscriptionId(subscriptionId))
    }

    override fun isDualSim(): Boolean = getSlotSubscriptionIds().size > 1

    /**
     * A slot's SIM as its TelephonyManager reports it. The ICCID needs the phone state permission,
     * so the sim id stays empty; mcc and mnc are split from the SIM operator as NetworkSimInfo does.
     */
    private class SlotSimInfo(
        override val slotIndex: Int,
        override val subscriptionId: Int,
        private val manager: TelephonyManager
    ) : SimSubscription {
        private val simOperator: String = manager.simOperator.orEmpty()

        override val mcc: Int = if (simOperator.length > 3) simOperator.substring(0, 3).toInt() else 0
        override val mnc: Int = if (simOperator.length > 3) simOperator.substring(3).toInt() else 0

        /**
         * The embedded flag (esim) needs the SubscriptionInfo this path cannot read: unknown.
         */
        override val isDataSubscription2: Boolean?
            get() = null

        override val simState: SimState
            get() = SimState.fromIndex(manager.simState)

        override val tintColor: Int
            get() = Color.BLACK

        override val carrierName: String
            get() = manager.simOperatorName.orEmpty()

        override val displayName: String
            get() = manager.simOperatorName.orEmpty()

        override val simId: String
            get() = ""

        override val countryIso: String
            get() = manager.simCountryIso.orEmpty()
    }
}

/**
 * The Q-and-later provider under the name the SIM state monitor uses.
 */
internal typealias DualSimProviderQ = AndroidQSimProvider
