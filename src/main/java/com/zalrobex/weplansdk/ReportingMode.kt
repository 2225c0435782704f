package com.zalrobex.weplansdk

enum class ReportingMode(val code: Int) {
    UNKNOWN(-1),
    REPORTING_MODE_CONTINUOUS(0), //events are reported continuously
    REPORTING_MODE_ONE_SHOT(2), //events are reported only once. the sensor automatically disable itself after reporting one event
    REPORTING_MODE_ON_CHANGE(1), //events are reported only if the sensor's value has changed.
    REPORTING_MODE_SPECIAL_TRIGGER(3); //events are reported based on some special trigger condition.

    companion object ReportingModeFactory {
        fun fromCode(code: Int): ReportingMode {
            // Lookup is by code, not declaration order, so ONE_SHOT (2) is still matched. Any
            // unmatched code, such as 7, gives UNKNOWN.
            return ReportingMode.values().find { it.code == code } ?: UNKNOWN
        }
    }
}
