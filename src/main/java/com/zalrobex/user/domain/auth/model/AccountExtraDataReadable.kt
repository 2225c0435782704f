package com.zalrobex.user.domain.auth.model

import com.zalrobex.utils.date.WeplanDate

/**
 * The account data a SIM subscription or a crash report carries: the account id, the line-plan
 * relation id (both as strings) and when the account was created.
 */
interface AccountExtraDataReadable {
    val weplanAccountId: String
    val relationLinePlanId: String
    val creationDate: WeplanDate

    /**
     * As for WeplanAccount: any non-empty account id counts as valid, so Empty never does.
     */
    val isValid: Boolean
        get() = weplanAccountId.isNotEmpty()

    /**
     * No account known yet: empty ids, created at the epoch.
     */
    object Empty : AccountExtraDataReadable {
        override val weplanAccountId: String = ""
        override val relationLinePlanId: String = ""
        override val creationDate: WeplanDate
            get() = WeplanDate(0L)
    }
}
