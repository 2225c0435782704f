/*
 * Names the user activities a detector can report, each with a numeric code, a label and a moving
 * flag, and looks them up by code or label.
 */
package com.zalrobex.weplansdk

enum class DetectedActivityType(val code: Int, val label: String, val moving: Boolean = true, private val fallbackLabel: String = label.lowercase().capitalize().replace("_", " ")) {

    UNINITIALIZED(-1, "UNINITIALIZED", false),
    IN_VEHICLE(0, "IN_VEHICLE"),
    ON_BICYCLE(1, "ON_BICYCLE"),
    ON_FOOT(2, "ON_FOOT"),
    RUNNING(8, "RUNNING"),
    STILL(3, "STILL"),
    TILTING(5, "TILTING", false),
    UNKNOWN(4, "Unknown", false),
    WALKING(7, "WALKING");

    companion object ActivityTypeLookup {

        /**
         * Filters on each read; every constant counts except UNINITIALIZED, TILTING and UNKNOWN.
         */
        val movingTypes: List<DetectedActivityType> get() = DetectedActivityType.values().filter { it.moving }
        fun fromLabel(label: String) = DetectedActivityType.values().find { it.label == label } ?: UNKNOWN
        /**
         * Scans all values, since codes are not in declaration order: 8 gives RUNNING, 6 gives
         * UNKNOWN.
         */
        fun fromCode(code: Int) = DetectedActivityType.values().find { it.code == code } ?: UNKNOWN
    }

    override fun toString(): String = label
}
