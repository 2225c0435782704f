/*
 * Packs a throwable and optional account extra data into a Bundle and reads both back. All three
 * functions share the same string keys, so a key changed in one must change in the others.
 */
package com.zalrobex.weplansdk

import android.os.Bundle
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate

fun Throwable.toExceptionBundle(extraData: AccountExtraDataReadable?): Bundle {
    return Bundle().apply {
        putSerializable("exception", this@toExceptionBundle)
        extraData?.apply {
            putString("wa", weplanAccountId)
            putString("rlp", relationLinePlanId)
            putLong("creation_timestamp", creationDate.millis)
        }
    }
}

fun Bundle.getExceptionFromBundle(): Throwable {
    return getSerializable("exception") as Throwable
}

fun Bundle.toAccountExtraData(): AccountExtraDataReadable? {
    // Returns null when "wa" is absent, which is the case for any bundle built with null
    // extraData. A missing "rlp" reads as an empty string, and a missing timestamp reads as 0
    // millis.
    return getString("wa")?.let {
        object: AccountExtraDataReadable {
            override val weplanAccountId: String = it
            override val relationLinePlanId: String
                get() = this@toAccountExtraData.getString("rlp") ?: ""
            override val creationDate: WeplanDate
                get() = WeplanDate(this@toAccountExtraData.getLong("creation_timestamp"))
        }
    }
}
