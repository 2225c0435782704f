/*
 * Converts the SDK's network type into the NetworkStat used by the stats model. Apart from the
 * IWLAN_5G split, each branch is a fixed constant-to-constant lookup with no other state involved,
 * so the same input always gives the same output.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.weplansdk.NetworkInfo2 as NetworkType

/**
 * Every constant maps to the NetworkStat of the same name, apart from IWLAN_5G; a value that is none
 * of the constants maps to NETWORK_TYPE_UNKNOWN.
 */
internal fun NetworkType.toNetworkStat(): NetworkStat {
    // Because of the trailing else branch, a NetworkInfo2 constant added later without its own
    // branch here compiles fine and maps to NETWORK_TYPE_UNKNOWN. Each constant appears once, so
    // the order of the branches does not change the result.
    return when(this) {
        NetworkType.SIM_UNAVAILABLE -> NetworkStat.SIM_UNAVAILABLE
        NetworkType.COVERAGE_OFF -> NetworkStat.COVERAGE_OFF
        NetworkType.COVERAGE_NULL -> NetworkStat.COVERAGE_NULL
        NetworkType.COVERAGE_LIMITED -> NetworkStat.COVERAGE_LIMITED
        NetworkType.NETWORK_TYPE_UNASSIGNED -> NetworkStat.NETWORK_TYPE_UNASSIGNED
        NetworkType.NETWORK_TYPE_UNKNOWN -> NetworkStat.NETWORK_TYPE_UNKNOWN
        NetworkType.NETWORK_TYPE_GPRS -> NetworkStat.NETWORK_TYPE_GPRS
        NetworkType.NETWORK_TYPE_EDGE -> NetworkStat.NETWORK_TYPE_EDGE
        NetworkType.NETWORK_TYPE_UMTS -> NetworkStat.NETWORK_TYPE_UMTS
        NetworkType.NETWORK_TYPE_CDMA -> NetworkStat.NETWORK_TYPE_CDMA
        NetworkType.NETWORK_TYPE_EVDO_0 -> NetworkStat.NETWORK_TYPE_EVDO_0
        NetworkType.NETWORK_TYPE_EVDO_A -> NetworkStat.NETWORK_TYPE_EVDO_A
        NetworkType.NETWORK_TYPE_1xRTT -> NetworkStat.NETWORK_TYPE_1xRTT
        NetworkType.NETWORK_TYPE_HSDPA -> NetworkStat.NETWORK_TYPE_HSDPA
        NetworkType.NETWORK_TYPE_HSUPA -> NetworkStat.NETWORK_TYPE_HSUPA
        NetworkType.NETWORK_TYPE_HSPA -> NetworkStat.NETWORK_TYPE_HSPA
        NetworkType.NETWORK_TYPE_IDEN -> NetworkStat.NETWORK_TYPE_IDEN
        NetworkType.NETWORK_TYPE_EVDO_B -> NetworkStat.NETWORK_TYPE_EVDO_B
        NetworkType.NETWORK_TYPE_LTE -> NetworkStat.NETWORK_TYPE_LTE
        // LTE_NR, and LTE_CA and LTE_CA_NR below, stay separate from plain LTE and NR, so stats
        // can tell the combined-radio cases apart.
        NetworkType.NETWORK_TYPE_LTE_NR -> NetworkStat.NETWORK_TYPE_LTE_NR
        NetworkType.NETWORK_TYPE_EHRPD -> NetworkStat.NETWORK_TYPE_EHRPD
        NetworkType.NETWORK_TYPE_HSPAP -> NetworkStat.NETWORK_TYPE_HSPAP
        NetworkType.NETWORK_TYPE_GSM -> NetworkStat.NETWORK_TYPE_GSM
        NetworkType.NETWORK_TYPE_TD_SCDMA -> NetworkStat.NETWORK_TYPE_TD_SCDMA
        NetworkType.NETWORK_TYPE_IWLAN -> NetworkStat.NETWORK_TYPE_IWLAN
        NetworkType.NETWORK_TYPE_IWLAN_2G -> NetworkStat.NETWORK_TYPE_IWLAN_2G
        NetworkType.NETWORK_TYPE_IWLAN_3G -> NetworkStat.NETWORK_TYPE_IWLAN_3G
        NetworkType.NETWORK_TYPE_IWLAN_4G -> NetworkStat.NETWORK_TYPE_IWLAN_4G
        // This is the only branch that also reads coverage. COVERAGE_5G gives
        // NETWORK_TYPE_IWLAN_5G_SA, and any other coverage value gives NETWORK_TYPE_IWLAN_5G_NSA.
        NetworkType.NETWORK_TYPE_IWLAN_5G -> when (this.coverage) {
            CoverageType2.COVERAGE_5G -> NetworkStat.NETWORK_TYPE_IWLAN_5G_SA
            else -> NetworkStat.NETWORK_TYPE_IWLAN_5G_NSA
        }
        NetworkType.NETWORK_TYPE_LTE_CA -> NetworkStat.NETWORK_TYPE_LTE_CA
        NetworkType.NETWORK_TYPE_LTE_CA_NR -> NetworkStat.NETWORK_TYPE_LTE_CA_NR
        NetworkType.NETWORK_TYPE_NR -> NetworkStat.NETWORK_TYPE_NR
        else -> NetworkStat.NETWORK_TYPE_UNKNOWN
    }
}
