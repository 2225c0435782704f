/*
 * Lists process importance levels, each with a code, an OOM score and a visibility flag; a lookup
 * by either number falls back to UNKNOWN when no entry matches.
 */
package com.zalrobex.weplansdk

enum class ProcessImportance(val code: Int, val oomScore: Int, val visible: Boolean = false) {

    UNKNOWN(-1, -1),
    GONE(0, 1000),
    FOREGROUND(1, 100, true),
    FOREGROUND_SERVICE(2, 125),
    TOP_SLEEPING(3, 325),
    VISIBLE(4, 200, true),
    PERCEPTIBLE(5, 230, true),
    CANT_SAVE_STATE(6, 350),
    SERVICE(7, 300),
    CACHED(8, 400);

    companion object {
        fun fromOomScore(oomScore: Int): ProcessImportance = values().find { it.oomScore == oomScore } ?: UNKNOWN
        fun fromCode(code: Int): ProcessImportance = values().find { it.code == code } ?: UNKNOWN
    }
}
