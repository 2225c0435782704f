/*
 * Adapts raw account values from a migration to AccountExtraDataReadable: the creation time is
 * wrapped in a new WeplanDate on each call, and both ids are returned as decimal strings, so 42
 * becomes "42".
 */
package com.zalrobex.sdk.core.database.sdk.changes

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate

class MigratedAccountExtraData(private val creationTime: Long,
                               private val accountId: Int,
                               private val linePlanId: Int): AccountExtraDataReadable {
    override val creationDate: WeplanDate
        get() = WeplanDate(creationTime)

    override val weplanAccountId: String
        get() = accountId.toString()

    override val relationLinePlanId: String
        get() = linePlanId.toString()

}
