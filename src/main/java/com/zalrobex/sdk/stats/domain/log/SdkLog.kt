/*
 * A log entry with a message, an optional throwable, account data and the SDK version name.
 */
package com.zalrobex.sdk.stats.domain.log

import com.zalrobex.sdk.stats.domain.user.AccountData

interface SdkLog {
    val message: String
    val exception: Throwable?
    val accountExtraData: AccountData
    val sdkVersionName: String
}
