/*
 * Lists authentication events with integer codes; get returns the first constant whose code
 * matches, or Unknown.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkAuthEvent(val code: Int) {
    Unknown(-1),
    ApiTokenRefreshed(1),
    AmazonCredentialRefreshed(2);

    internal companion object {
        fun get(code: Int): SdkAuthEvent {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
