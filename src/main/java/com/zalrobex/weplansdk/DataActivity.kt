/*
 * Maps integer activity codes to enum values; fromCode scans all values and returns UNKNOWN for
 * any unmatched code, such as 7.
 */
package com.zalrobex.weplansdk

enum class DataActivity(val code: Int) {
    UNKNOWN(-1),
    NONE(0),
    IN(1),
    OUT(2),
    INOUT(3),
    DORMANT(4);

    fun isUnknown(): Boolean = this == UNKNOWN

    companion object DataActivityFactory {
        fun fromCode(code: Int): DataActivity {
            return DataActivity.values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
