package com.zalrobex.sdk.core

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

/**
 * A crash of the SDK as SdkCrashManager's listeners receive it: the exception and, when known, the
 * account data it happened with.
 */
interface SdkCrashReport {
    val exception: Throwable
    val extraData: AccountExtraDataReadable?
}
