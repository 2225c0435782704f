package com.zalrobex.weplansdk

import android.graphics.Color
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SimSubscription2: SimSubscription, CallConfig, SimInfo2 {
    val connectionType: NetworkPreference?

    fun isDefault(): Boolean

    /**
     * Only a positive id counts as active, so UnknownSimSubscription (id 0) is never active even
     * though it reports itself as default and as a data subscription.
     */
    fun isSubscriptionActive(): Boolean {
        return getSubscriptionId() > 0
    }

    fun isDataSubscription(): Boolean

    fun toDebugString(): String {
        return ""
    }

    /**
     * Placeholder with empty strings, MCC/MNC of -1, slot 0, unknown coverage and SIM state. The
     * nullable data flag stays null while isDataSubscription() returns true.
     */
    object UnknownSimSubscription : SimSubscription2 {
        override fun isDataSubscription2(): Boolean? = null

        override fun isDefault(): Boolean {
            return true
        }

        override fun getSubscriptionId(): Int {
            return 0
        }

        override fun getCarrierName(): String {
            return ""
        }

        override fun getDisplayName(): String {
            return ""
        }

        override fun getMcc(): Int {
            return -1
        }

        override fun getMnc(): Int {
            return -1
        }

        override fun getSlotIndex(): Int {
            return 0
        }

        override fun getCountryIso(): String {
            return ""
        }

        override fun getCellCoverage(): CoverageType2 {
            return CoverageType2.COVERAGE_UNKNOWN
        }

        override fun getNetworkCoverage(): CoverageType2 {
            return CoverageType2.COVERAGE_UNKNOWN
        }

        override fun getTintColor(): Int {
            return Color.BLACK
        }

        /**
         * This is the time of each call, so two reads give different dates.
         */
        override fun getCreationDate(): WeplanDate {
            return WeplanDateUtils.now()
        }

        override fun getWeplanAccountId(): String {
            return ""
        }

        override fun getRelationLinePlanId(): String {
            return ""
        }

        override fun getSimState(): SimState {
            return SimState.Unknown
        }

        override val connectionType: NetworkPreference?
            get() = NetworkPreference.Unknown

        override fun isDataSubscription(): Boolean {
            return true
        }
    }
}
