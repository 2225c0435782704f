/*
 * Lists coverage states, each with a negative code, a covered flag and a label; only COVERAGE_ON
 * is covered.
 */
package com.zalrobex.weplansdk

enum class CoverageStatus(val code: Int, private val covered: Boolean, val label: String) {
    COVERAGE_SIM_UNAVAILABLE(code = -7, covered = false, label = "SIM_UNAVAILABLE"),
    COVERAGE_UNKNOWN(code = -6, covered = false, label = "UNKNOWN"),
    COVERAGE_ON(code = -5, covered = true, label = "ON"),
    COVERAGE_OFF(code = -4, covered = false, label = "OFF"),
    COVERAGE_NULL(code = -3, covered = false, label = "NULL"),
    COVERAGE_LIMITED(code = -2, covered = false, label = "LIMITED")
    ;

    companion object Factory {
        /**
         * Reads raw codes 0 to 3, not the code field: fromCode(0) gives COVERAGE_ON, whose code is
         * -5, and any other value, including -5 itself, gives COVERAGE_UNKNOWN.
         */
        fun fromCode(code: Int): CoverageStatus {
            return when (code) {
                0 -> COVERAGE_ON
                1 -> COVERAGE_NULL
                2 -> COVERAGE_LIMITED
                3 -> COVERAGE_OFF
                else -> COVERAGE_UNKNOWN
            }
        }

        private val allValues: List<CoverageStatus> by lazy {
            values().toList()
        }
    }
}
