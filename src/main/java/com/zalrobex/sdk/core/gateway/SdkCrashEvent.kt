/*
 * Lists crash event codes; get maps 1 to Default and any other code to Unknown.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkCrashEvent(val code: Int) {
    Unknown(-1),
    Default(1);

    internal companion object {
        fun get(code: Int): SdkCrashEvent {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
