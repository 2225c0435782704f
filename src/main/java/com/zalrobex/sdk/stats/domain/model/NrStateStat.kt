/*
 * NR connection states with display names; get resolves a name back to a state.
 */
package com.zalrobex.sdk.stats.domain.model

enum class NrStateStat(restricted: Boolean, val readableName: String) {

    None(restricted = false, "None"),

    Restricted(true, "Restricted"),

    NotRestricted(true, "NotRestricted"),

    Connected(true, "Connected");

    companion object {
        /**
         * Exact match on readableName; any other text gives None.
         */
        fun get(readableName: String): NrStateStat {
            for (mode in values()) {
                if (mode.readableName == readableName) return mode
            }

            return None
        }
    }

}
