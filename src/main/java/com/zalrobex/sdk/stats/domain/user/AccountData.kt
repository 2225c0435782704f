package com.zalrobex.sdk.stats.domain.user

interface AccountData {
    val relationLinePlanId: String
    val weplanAccountId: String

    /**
     * Data is collected for an account the host app handed over; only the fake one is out.
     */
    val isOptIn: Boolean get() = true

    /**
     * Stands in while the host app gives no account.
     */
    object FakeExtraData : AccountData {
        override val relationLinePlanId: String = ""
        override val weplanAccountId: String = ""
        override val isOptIn: Boolean = false
    }
}
