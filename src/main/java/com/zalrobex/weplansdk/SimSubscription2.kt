/*
 * Describes a SIM subscription with its default and data roles and its preferred network mode.
 * UnknownSimSubscription is a constant object whose members return fixed empty or unknown values.
 */
package com.zalrobex.weplansdk

import android.graphics.Color
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SimSubscription2: SimSubscription, CallConfig, SimInfo2 {
    val connectionType: NetworkPreference?

    fun isDefault(): Boolean

    fun isSubscriptionActive(): Boolean {
        // Only strictly positive ids count as active, so UnknownSimSubscription, with id 0, is
        // never active.
        return subscriptionId > 0
    }

    fun isDataSubscription(): Boolean

    /**
     * The preferred network mode of this SIM's slot (connectionType); Unknown when not known.
     */
    fun getPreferredNetworkMode(): NetworkPreference = connectionType ?: NetworkPreference.Unknown

    fun toDebugString(): String {
        // Returns an empty string unless an implementer overrides it.
        return ""
    }

    /**
     * Every member returns a constant: empty strings, mcc and mnc of -1, slot and subscription id
     * 0, unknown coverage and state, and a black tint. creationDate is the exception and returns
     * the current time on each read.
     */
    object UnknownSimSubscription : SimSubscription2 {
        override val isDataSubscription2: Boolean? = null

        /**
         * Reports true for both isDefault and isDataSubscription.
         */
        override fun isDefault(): Boolean {
            return true
        }

        override val subscriptionId: Int
            get() = 0

        override val carrierName: String
            get() = ""

        override val simId: String
            get() = ""

        override val displayName: String
            get() = ""

        override val mcc: Int
            get() = -1

        override val mnc: Int
            get() = -1

        override val slotIndex: Int
            get() = 0

        override val countryIso: String
            get() = ""

        override fun getCellCoverage(): CoverageType2 {
            return CoverageType2.COVERAGE_UNKNOWN
        }

        override fun getNetworkCoverage(): CoverageType2 {
            return CoverageType2.COVERAGE_UNKNOWN
        }

        override val tintColor: Int
            get() = Color.BLACK

        override val creationDate: WeplanDate
            get() = WeplanDateUtils.now()

        override val weplanAccountId: String
            get() = ""

        override val relationLinePlanId: String
            get() = ""

        override val simState: SimState
            get() = SimState.Unknown

        override val connectionType: NetworkPreference?
            get() = NetworkPreference.Unknown

        override fun isDataSubscription(): Boolean {
            return true
        }
    }
}
