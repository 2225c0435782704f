/*
 * Movement states, each with a display name used for toString and for lookup, and a flag for
 * whether it counts as a usable reading.
 */
package com.zalrobex.sdk.stats.domain.model

enum class MobilityStat(val readableName: String, private val valid: Boolean = true) {

    UNINITIALIZED("Uninitialized", false),
    IN_VEHICLE("InVehicle"),
    ON_BICYCLE("OnBicycle"),
    ON_FOOT("OnFoot"),
    RUNNING("Running"),
    STILL("Still"),
    TILTING("Tilting", false),
    UNKNOWN("Unknown", false),
    WALKING("Walking"),
    ;

    val isValid: Boolean
        get() = valid

    override fun toString(): String {
        return readableName
    }

    companion object {
        /**
         * Exact, case-sensitive match on readableName; any unmatched text yields UNKNOWN rather
         * than null.
         */
        fun get(text: String): MobilityStat {
            for (mode in values()) {
                if (mode.readableName == text) return mode
            }

            return UNKNOWN
        }

        /**
         * Returns a new list in declaration order without the three entries flagged false:
         * UNINITIALIZED, TILTING and UNKNOWN.
         */
        fun getValidList(): List<MobilityStat> {
            val validList = mutableListOf<MobilityStat>()
            for (mode in values()) {
                if (mode.isValid) {
                    validList.add(mode)
                }
            }

            return validList
        }
    }

}
