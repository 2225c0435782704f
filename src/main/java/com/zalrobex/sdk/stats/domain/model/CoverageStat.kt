/*
 * Enumerates coverage levels, each with a network code, a cell code, an on flag and a display
 * name. Lookups go by display name or by the pair of codes, and unmatched input yields
 * COVERAGE_UNKNOWN.
 */
package com.zalrobex.sdk.stats.domain.model

enum class CoverageStat(val networkCoverage: Int,
                        val cellCoverage: Int,
                        val isOn: Boolean,
                        val readableName: String) {
    COVERAGE_UNKNOWN(-6, -6, false, "Unknown"),
    COVERAGE_SIM_UNAVAILABLE(-7, -7, false, "SimUnavailable"),
    COVERAGE_OFF(-4, -4, false, "Off"),
    COVERAGE_LIMITED(-2, -2, false, "Limited"),
    COVERAGE_NULL(-3, -3, false, "Null"),
    COVERAGE_2G(2, 2, true, "2G"),
    COVERAGE_3G(3, 3, true, "3G"),
    COVERAGE_4G(4, 4, true, "4G"),
    COVERAGE_5G_UNKNOWN(5, -1, true, "5G"),
    COVERAGE_5G_NSA(5, 4, true, "5G NSA"),
    COVERAGE_5G_SA(5, 5, true, "5G SA");

    companion object {
        fun get(readableName: String): CoverageStat {
            return values().firstOrNull { it.readableName == readableName }
                ?: COVERAGE_UNKNOWN
        }

        fun get(networkCoverage: Int, cellCoverage: Int): CoverageStat {
            // For any network code other than 5, the cell code is ignored and the first entry with
            // that network code wins; for example, (4, 0) gives COVERAGE_4G.
            return if (networkCoverage != COVERAGE_5G_SA.networkCoverage) {
                values().firstOrNull { it.networkCoverage == networkCoverage }
                    ?: COVERAGE_UNKNOWN
            } else {
                // All three 5G entries share network code 5, so a plain first match would always
                // return COVERAGE_5G_UNKNOWN. The cell code separates them: 5 gives SA, 4 gives
                // NSA, and anything else stays unknown.
                return when (cellCoverage) {
                    COVERAGE_5G_SA.cellCoverage -> {
                        COVERAGE_5G_SA
                    }
                    COVERAGE_5G_NSA.cellCoverage -> {
                        COVERAGE_5G_NSA
                    }
                    else -> {
                        COVERAGE_5G_UNKNOWN
                    }
                }
            }

        }
    }
}
