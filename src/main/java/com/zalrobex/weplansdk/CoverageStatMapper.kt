/*
 * Converts network coverage values into the stats model. Every non-5G coverage maps to a fixed
 * CoverageStat, and both COVERAGE_ON_UNKNOWN and COVERAGE_UNKNOWN collapse to COVERAGE_UNKNOWN. 5G
 * is resolved by CoverageStat.get from the raw coverage and network type values. Each when is
 * exhaustive without an else, so adding an enum constant stops compilation until it is mapped
 * here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat

fun NetworkInfo2.toCoverageStat(): CoverageStat {
    return when (this.coverage) {
        CoverageType2.COVERAGE_LIMITED -> CoverageStat.COVERAGE_LIMITED
        CoverageType2.COVERAGE_NULL -> CoverageStat.COVERAGE_NULL
        CoverageType2.COVERAGE_OFF -> CoverageStat.COVERAGE_OFF
        CoverageType2.COVERAGE_ON_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType2.COVERAGE_SIM_UNAVAILABLE -> CoverageStat.COVERAGE_SIM_UNAVAILABLE
        CoverageType2.COVERAGE_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType2.COVERAGE_2G -> CoverageStat.COVERAGE_2G
        CoverageType2.COVERAGE_3G -> CoverageStat.COVERAGE_3G
        CoverageType2.COVERAGE_4G -> CoverageStat.COVERAGE_4G
        // Takes the network type from the same NetworkInfo2 and reads it without a null check.
        CoverageType2.COVERAGE_5G -> CoverageStat.get(
            this.coverage.value,
            this.networkType.value
        )
    }
}

fun CoverageType2.toCoverageStatWithBand(networkType: NetworkType3?): CoverageStat {
    return when (this) {
        CoverageType2.COVERAGE_LIMITED -> CoverageStat.COVERAGE_LIMITED
        CoverageType2.COVERAGE_NULL -> CoverageStat.COVERAGE_NULL
        CoverageType2.COVERAGE_OFF -> CoverageStat.COVERAGE_OFF
        CoverageType2.COVERAGE_ON_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType2.COVERAGE_SIM_UNAVAILABLE -> CoverageStat.COVERAGE_SIM_UNAVAILABLE
        CoverageType2.COVERAGE_UNKNOWN -> CoverageStat.COVERAGE_UNKNOWN
        CoverageType2.COVERAGE_2G -> CoverageStat.COVERAGE_2G
        CoverageType2.COVERAGE_3G -> CoverageStat.COVERAGE_3G
        CoverageType2.COVERAGE_4G -> CoverageStat.COVERAGE_4G
        // A null network type yields COVERAGE_5G_UNKNOWN without calling CoverageStat.get;
        // otherwise both raw values go to CoverageStat.get.
        CoverageType2.COVERAGE_5G -> {
            networkType?.let {
                CoverageStat.get(this.value, it.value)
            } ?: CoverageStat.COVERAGE_5G_UNKNOWN
        }
    }
}

/**
 * Maps RestrictionState to NrStateStat one to one by name.
 */
fun RestrictionState.toNrStateStat(): NrStateStat {
    return when (this) {
        RestrictionState.Connected -> NrStateStat.Connected
        RestrictionState.None -> NrStateStat.None
        RestrictionState.Restricted -> NrStateStat.Restricted
        RestrictionState.NotRestricted -> NrStateStat.NotRestricted
    }
}
