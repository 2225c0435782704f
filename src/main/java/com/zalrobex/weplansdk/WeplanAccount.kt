/*
 * Describes an account by its id and creation date; it counts as valid only when the id is
 * non-empty, which the empty account never is.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface WeplanAccount {
    val creationDate: WeplanDate
    val weplanAccountId: String
    fun hasValidWeplanAccount(): Boolean = weplanAccountId.isNotEmpty()

    object EmptyWeplanAccount : WeplanAccount {
        override val creationDate: WeplanDate
            get() = WeplanDate(0L)
        override val weplanAccountId: String
            get() = ""
    }
}
