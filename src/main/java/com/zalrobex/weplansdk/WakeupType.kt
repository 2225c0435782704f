package com.zalrobex.weplansdk

/**
 * Wakeup types keyed by an int code, with Default reusing ElapsedRealtimeWakeup's code.
 */
enum class WakeupType(val code: Int, private val label: String) {

    RtcWakeup(0, "Rtc Wakeup"),

    Rtc(1, "Rtc"),

    ElapsedRealtimeWakeup(2, "Elapsed Real Time Wakeup"),

    ElapsedRealtime(3, "Elapsed Real Time"),

    Default(ElapsedRealtimeWakeup.code, "Default (${ElapsedRealtimeWakeup.label})");

    companion object Finder {
        fun fromCode(code: Int): WakeupType {
            // The first match wins, so fromCode(2) returns ElapsedRealtimeWakeup, not Default. An
            // unknown code such as 7 falls back to Default.
            return values().firstOrNull {
                it.code == code
            } ?: Default
        }
    }
}
