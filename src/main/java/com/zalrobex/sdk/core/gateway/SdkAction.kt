/*
 * Maps integer codes to the SDK actions a caller can request.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkAction(val code: Int) {
    Unknown(-1),
    Init(100),
    RefreshKpiSettings(104),
    LogEvents(105),
    RefreshEvent(106);

    internal companion object {
        fun get(code: Int): SdkAction {
            // Unmatched codes, for example 101, fall back to Unknown; 104 gives
            // RefreshKpiSettings.
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
