/*
 * Lists the event categories a listener can subscribe to, with codes 201 to 203; unmatched codes
 * map to Unknown.
 */
package com.zalrobex.sdk.core.gateway

enum class SdkEvent(val code: Int) {
    Unknown(-1),
    Init(201),
    Auth(202),
    Crash(203);

    internal companion object {
        fun get(code: Int): SdkEvent {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
