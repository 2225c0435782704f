/*
 * Data usage levels, each with the string key it is stored under.
 */
package com.zalrobex.weplansdk

enum class DataUsageLevel(val key: String) {
    NONE("none"),
    LOW("low"),
    BALANCED("balanced"),
    HIGH("high"),
    INTENSE("intense");

    companion object DataUsageLevelCompanion {
        /**
         * Any unknown key falls back to BALANCED instead of failing, including one that differs
         * only in case.
         */
        fun fromKey(value: String): DataUsageLevel {
            return values().firstOrNull { it.key == value } ?: BALANCED
        }

    }
}
