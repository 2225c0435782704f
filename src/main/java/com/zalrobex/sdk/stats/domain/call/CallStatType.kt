/*
 * Enumerates call stat kinds, each with a stored `readableName` used for lookup.
 */
package com.zalrobex.sdk.stats.domain.call

enum class CallStatType(val readableName: String) {
    None("None"),
    Call("Call"),
    Voip("VoIP"),
    CallScreening("CallScreening"),
    CallRedirect("CallRedirect"),
    VoipRedirect("VoIPRedirect");

    companion object {
        /**
         * Matching is exact and case-sensitive on `readableName`, not on the enum name. So "VoIP"
         * gives `Voip`, while "Voip" falls back to `None`.
         */
        fun get(readableName: String): CallStatType {
            return values().firstOrNull { it.readableName == readableName } ?: None
        }
    }
}
