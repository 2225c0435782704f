/*
 * A single event source that hands registered accounts to its listeners: registerAccount wraps the
 * given summary and dispatches it under the UserRegistration event type.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

object UserRegistrationTrigger: EventSource2<TraceRouteSummary>() {

    fun registerAccount(sdkAccount: TraceRouteSummary) {
        dispatchEvent(SdkAccountWrapper(sdkAccount))
    }

    /**
     * Forwards every member to the wrapped summary, so listeners see the caller's values while
     * holding a different object.
     */
    internal class SdkAccountWrapper(private val account: TraceRouteSummary) : TraceRouteSummary {
        override fun getHops(): List<SimInfo2> {
            return account.getHops()
        }

        override val creationDate: WeplanDate
            get() = account.creationDate

        override val weplanAccountId: String
            get() = account.weplanAccountId

        override fun hasValidWeplanAccount(): Boolean {
            return account.hasValidWeplanAccount()
        }

        override fun toString(): String {
            // Lists each hop's slot index and relation line plan id.
            return "WeplanAccount: $weplanAccountId, Sims: [${getHops().joinToString { "{Slot: ${it.slotIndex}, RLP: ${it.relationLinePlanId}}" }}]"
        }

    }

    override fun getStatusHistory(): DataEventType = DataEventType.UserRegistration

    override fun startMonitoring() {

    }

    override fun stopMonitoring() {

    }
}
