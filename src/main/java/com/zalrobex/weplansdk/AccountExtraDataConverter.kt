/*
 * Turns account extra data into one string, the account id and relation line plan id joined by a
 * colon. It also reads such a string back as a view over its split parts.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class AccountExtraDataConverter: Codec<AccountExtraDataReadable, String> {

    override fun encode(original: AccountExtraDataReadable): String {
        return "${original.weplanAccountId}${SEPARATOR}${original.relationLinePlanId}"
    }

    override fun decode(encrypted: String): AccountExtraDataReadable {
        return DecodedAccountExtraData(encrypted.split(SEPARATOR))
    }

    /**
     * Parts are indexed on every read, so "abc:42" gives ids "abc" and "42". A string without a
     * colon makes relationLinePlanId throw. creationDate is never stored and returns the current
     * time on each read.
     */
    private class DecodedAccountExtraData(private val parts: List<String>): AccountExtraDataReadable {
        override val weplanAccountId: String
            get() = parts[0]
        override val relationLinePlanId: String
            get() = parts[1]
        override val creationDate: WeplanDate
            get() = WeplanDateUtils.now()
    }

    private companion object {
        const val SEPARATOR = ":"
    }
}
