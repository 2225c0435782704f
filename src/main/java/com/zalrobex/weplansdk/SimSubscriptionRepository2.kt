/*
 * Reports the device's SIM subscriptions and whether both slots are active. With READ_PHONE_STATE
 * granted, it wraps each active SubscriptionInfo together with its SIM state. When the permission
 * is missing or the list is null, it returns one NetworkSimInfo built from the injected telephony
 * identity and the default SIM state. Both wrappers expose the same SimSubscription fields,
 * filling absent data with empty strings, zeros or fixed values.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class SimSubscriptionRepository2(private val context: Context,
                                 private val getDefaultNetConnectionInfo: () -> TelephonyIdentity = NetConnectionInfoFactory(context)): DualSimProvider {

    /**
     * Lazy, so the subscription service is only looked up when subscriptions or dual-SIM status
     * are first queried.
     */
    private val subscriptionManager: SubscriptionManager by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    /**
     * The cast is nullable; if the service is absent, every SIM state below resolves to Unknown.
     */
    private val telephonyManager: TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    val defaultSimInfo: SimSubscription
        get() = NetworkSimInfo(
            getDefaultNetConnectionInfo.invoke(),
            defaultSimState
        )

    /**
     * Re-read on every access, so each defaultSimInfo reflects the current state.
     */
    private val defaultSimState: SimState
        get() = SimState.fromIndex(telephonyManager?.simState ?: SimState.Unknown.index)


    /**
     * On Nougat and later, the state comes from a TelephonyManager scoped to the subscription's
     * id. Before that, every subscription reports the device's default SIM state.
     */
    private fun getSimState(subscriptionInfo: SubscriptionInfo): SimState {
        return if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            SimState.fromIndex(telephonyManager?.createForSubscriptionId(subscriptionInfo.subscriptionId)?.simState ?: SimState.Unknown.index)
        } else {
            SimState.fromIndex(telephonyManager?.simState ?: SimState.Unknown.index)
        }
    }

    override fun getSimSubscriptionList(): List<SimSubscription> = activeSimSubscriptions

    // Falls back to the default network SIM when permission or subscription data is missing
    private val activeSimSubscriptions: List<SimSubscription>
        @SuppressLint("MissingPermission")
        get() = context.isPermissionAvailable().ofReadPhoneState().takeIf { it }?.let {
            subscriptionManager
                .activeSubscriptionInfoList
                ?.map { subscriptionInfo ->
                SubscriptionSimInfo(
                subscriptionInfo,
                getSimState(subscriptionInfo)
            )
        }} ?: listOf(defaultSimInfo)

    /**
     * True only with the permission granted and active subscriptions in both slot 0 and slot 1.
     */
    @SuppressLint("MissingPermission")
    override fun isDualSim(): Boolean =
        context.isPermissionAvailable().ofReadPhoneState() &&
                subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0) != null &&
                subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1) != null

    /**
     * Thin live view over a SubscriptionInfo; nullable text fields become empty strings.
     */
    class SubscriptionSimInfo(private val subscriptionInfo: SubscriptionInfo,
                              override val simState: SimState
    ) : SimSubscription {

        /**
         * Reads isEmbedded on Pie and later and is false on older versions, never null here.
         */
        override val isDataSubscription2: Boolean?
            get() = if (OSVersionUtils.isGreaterOrEqualThanPie()) subscriptionInfo.isEmbedded else false

        override val carrierName: String
            get() = subscriptionInfo.carrierName?.toString() ?: ""

        override val simId: String
            get() = subscriptionInfo.iccId ?: ""

        override val countryIso: String
            get() = subscriptionInfo.countryIso ?: ""

        override val displayName: String
            get() = subscriptionInfo.displayName?.toString() ?: ""

        override val mcc: Int
            get() = subscriptionInfo.mcc
        override val mnc: Int
            get() = subscriptionInfo.mnc

        override val slotIndex: Int
            get() = subscriptionInfo.simSlotIndex

        override val subscriptionId: Int
            get() = subscriptionInfo.subscriptionId

        override val tintColor: Int
            get() = subscriptionInfo.iconTint

    }

    /**
     * Describes a SIM known only from the network identity. It has slot 0, black tint and no
     * display name.
     */
    class NetworkSimInfo(private val netConnectionInfo: TelephonyIdentity,
                         override val simState: SimState) : SimSubscription {

        /**
         * The operator code is split after three digits: "21407" gives mcc 214 and mnc 7. A code
         * of three or fewer characters leaves both at 0.
         */
        override val mcc: Int = if (netConnectionInfo.simOperator.length > 3) netConnectionInfo.simOperator.substring(0, 3).toInt() else 0
        override val mnc: Int = if (netConnectionInfo.simOperator.length > 3) netConnectionInfo.simOperator.substring(3).toInt() else 0

        override val isDataSubscription2: Boolean?
            get() = null

        override val carrierName: String
            get() = netConnectionInfo.simOperatorName

        override val slotIndex: Int
            get() = 0

        /**
         * Uses the default data subscription only on Nougat and later and only when an operator
         * code exists; otherwise -1.
         */
        override val subscriptionId: Int = if (OSVersionUtils.isGreaterOrEqualThanNougat() && netConnectionInfo.simOperator.isNotEmpty()) {
            SubscriptionManager.getDefaultDataSubscriptionId()
        } else {
            -1
        }

        override val tintColor: Int
            get() = Color.BLACK

        override val displayName: String
            get() = ""

        override val countryIso: String
            get() = netConnectionInfo.simCountryIso

        /**
         * A SIM known only from the network identity has no ICCID.
         */
        override val simId: String
            get() = ""
    }
}
