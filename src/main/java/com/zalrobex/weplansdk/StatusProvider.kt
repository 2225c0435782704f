package com.zalrobex.weplansdk

interface StatusProvider {
    val status: SdkStatus
    val message: String?

    /**
     * This fallback has UNKNOWN status and a null message, so callers reading message must accept
     * null.
     */
    object DefaultStatus : StatusProvider {
        override val status: SdkStatus = SdkStatus.UNKNOWN
        override val message: String? = null
    }
}
