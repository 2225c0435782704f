package com.zalrobex.weplansdk

/**
 * code and level are separate numberings. For example, fromCode(1) gives Unknown while
 * fromLevel(1) gives Domestic. Stored values must be parsed with the matching function.
 */
enum class RoamingType(val code: Int, val level: Int, private val label: String) {
    /**
     * Unknown is code 1 but level -1, so neither numbering starts Unknown at 0.
     */
    Unknown(code = 1, level = -1, label = "Unknown"),
    NotRoaming(code = 0, level = 0, label = "Not Roaming"),
    Domestic(code = 2, level = 1, label = "Domestic"),
    International(code = 3, level = 2, label = "International");


    /**
     * Companion object
     */
    companion object Parser {

        /**
         * [level]: code that represents the [RoamingType]
         *
         * returns a [RoamingType] that matches given [level] or
         * [RoamingType.Unknown] if not valid level or found.
         */
        fun fromLevel(level: Int): RoamingType =
            RoamingType.values().firstOrNull { it.level == level } ?: RoamingType.Unknown

        /**
         * [code]: code that represents the [RoamingType]
         *
         * returns a [RoamingType] that matches given [code] or
         * [RoamingType.Unknown] if not valid code or found.
         */
        fun fromCode(code: Int): RoamingType =
            RoamingType.values().firstOrNull { it.code == code } ?: RoamingType.Unknown
    }
}
