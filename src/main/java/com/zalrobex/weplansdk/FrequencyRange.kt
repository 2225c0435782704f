package com.zalrobex.weplansdk

/**
 * Code 0 is Unknown, so a stored 0 and any unmatched code both parse to Unknown.
 */
enum class FrequencyRange(val code: Int) {
    Unknown(0), Low(1), Mid(2), High(3), MmWave(4);

    /**
     * Companion object
     */
    companion object Parser {
        /**
         * [code]: code that represents the [FrequencyRange]
         *
         * returns a [FrequencyRange] that matches given [code] or
         * [FrequencyRange.Unknown] if not valid code or found.
         */
        fun fromCode(code: Int): FrequencyRange =
            values().firstOrNull { it.code == code } ?: Unknown
    }
}
