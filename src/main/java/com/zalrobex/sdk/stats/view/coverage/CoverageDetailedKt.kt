/*
 * Maps a coverage stat to the single detailed coverage value used by the coverage views. Most
 * coverage values map one to one. Only 5G NSA and unknown 5G are refined by nrState.
 */
@file:JvmName("CoverageDetailedKt")

package com.zalrobex.sdk.stats.view.coverage

import com.zalrobex.sdk.stats.domain.coverage.CoverageTimeStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.NrStateStat

/**
 * The when has no else branch, so a new CoverageStat or NrStateStat value will not compile until
 * it is mapped here.
 */
internal fun CoverageTimeStat.getCoverageDetailed(): CoverageDetailed = when (coverage) {

        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> CoverageDetailed.SimUnavailable
        CoverageStat.COVERAGE_UNKNOWN -> CoverageDetailed.Unknown

        CoverageStat.COVERAGE_NULL -> CoverageDetailed.Null
        CoverageStat.COVERAGE_LIMITED -> CoverageDetailed.Limited
        CoverageStat.COVERAGE_OFF -> CoverageDetailed.Off

        CoverageStat.COVERAGE_2G -> CoverageDetailed.Coverage2G
        CoverageStat.COVERAGE_3G -> CoverageDetailed.Coverage3G
        CoverageStat.COVERAGE_4G -> CoverageDetailed.Coverage4G
        CoverageStat.COVERAGE_5G_SA -> CoverageDetailed.Coverage5GSA

        CoverageStat.COVERAGE_5G_NSA,
        CoverageStat.COVERAGE_5G_UNKNOWN -> {
            when (nrState) {
                NrStateStat.Restricted -> CoverageDetailed.Coverage5GRestricted
                NrStateStat.NotRestricted -> CoverageDetailed.Coverage5GAvailable
                NrStateStat.Connected -> CoverageDetailed.Coverage5GConnected
                // With no NR state the 5G reading falls back to 4G, so COVERAGE_5G_NSA with
                // NrStateStat.None gives Coverage4G.
                NrStateStat.None -> CoverageDetailed.Coverage4G
            }
        }
    }
