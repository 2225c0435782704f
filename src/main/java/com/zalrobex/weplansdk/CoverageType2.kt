/*
 * Lists coverage states, each with a numeric value, the CoverageStatus it maps to and a text
 * label. The first six reuse CoverageStatus codes, while 2G to 5G use their generation number as
 * value and all map to COVERAGE_ON.
 */
package com.zalrobex.weplansdk

enum class CoverageType2(
    val value: Int,
    val coverage: CoverageStatus,
    val label: String
) {

    COVERAGE_UNKNOWN(CoverageStatus.COVERAGE_UNKNOWN.code, CoverageStatus.COVERAGE_UNKNOWN, "UNKNOWN"),
    COVERAGE_SIM_UNAVAILABLE(CoverageStatus.COVERAGE_SIM_UNAVAILABLE.code, CoverageStatus.COVERAGE_SIM_UNAVAILABLE, "SIM_UNAVAILABLE"),
    COVERAGE_OFF(CoverageStatus.COVERAGE_OFF.code, CoverageStatus.COVERAGE_OFF, "OFF"),
    COVERAGE_NULL(CoverageStatus.COVERAGE_NULL.code, CoverageStatus.COVERAGE_NULL, "NULL"),
    COVERAGE_LIMITED(CoverageStatus.COVERAGE_LIMITED.code, CoverageStatus.COVERAGE_LIMITED, "LIMITED"),
    COVERAGE_ON_UNKNOWN(CoverageStatus.COVERAGE_ON.code, CoverageStatus.COVERAGE_ON, "ON"),
    COVERAGE_2G(2, CoverageStatus.COVERAGE_ON, "2G"),
    COVERAGE_3G(3, CoverageStatus.COVERAGE_ON, "3G"),
    COVERAGE_4G(4, CoverageStatus.COVERAGE_ON, "4G"),
    COVERAGE_5G(5, CoverageStatus.COVERAGE_ON, "5G");

    companion object {
        private val values: List<CoverageType2> by lazy { values().toList() }


        /**
         * Scans entries in declaration order, so if two entries share a value the earlier one
         * wins; unmatched values give COVERAGE_UNKNOWN.
         */
        fun fromValue(value: Int) =
            values().firstOrNull { it.value == value }
                ?: COVERAGE_UNKNOWN

    }
}
