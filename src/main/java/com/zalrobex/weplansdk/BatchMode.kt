/*
 * Enumerates batch modes by numeric code and label; fromCode maps any unmatched code to Unknown.
 */
package com.zalrobex.weplansdk

enum class BatchMode(val code: Int, val label: String) {
    Unknown(-1, "Unknown"),
    AsArrayEvents(1, "Events[]"),
    AsBatch(2, "Batch");

    companion object {
        fun fromCode(code: Int): BatchMode {
            return values().firstOrNull { it.code == code } ?: Unknown
        }
    }
}
