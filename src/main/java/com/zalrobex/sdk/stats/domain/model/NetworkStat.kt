/*
 * Maps network types to a coverage generation and a display name. The integer type is not unique:
 * several entries share 13, 18 or 19 and differ only in coverage and name. The companion looks
 * entries up by readableName or by coverage, not by the integer, so every entry stays reachable.
 */
package com.zalrobex.sdk.stats.domain.model

enum class NetworkStat(
    val type: Int, // For specific network types
    val coverage: CoverageStat,
    val readableName: String
) {

    /**
     * These four take both their type and their coverage from CoverageStat, so their integer is
     * whatever networkCoverage holds there, not a literal here.
     */
    SIM_UNAVAILABLE(CoverageStat.COVERAGE_SIM_UNAVAILABLE.networkCoverage, CoverageStat.COVERAGE_SIM_UNAVAILABLE, "SimUnavailable"),
    COVERAGE_OFF(CoverageStat.COVERAGE_OFF.networkCoverage, CoverageStat.COVERAGE_OFF, "Off"),
    COVERAGE_NULL(CoverageStat.COVERAGE_NULL.networkCoverage, CoverageStat.COVERAGE_NULL, "Null"),
    COVERAGE_LIMITED(CoverageStat.COVERAGE_LIMITED.networkCoverage, CoverageStat.COVERAGE_LIMITED, "Limited"),
    /**
     * -1 keeps an unassigned state apart from NETWORK_TYPE_UNKNOWN at 0, while both report
     * COVERAGE_UNKNOWN.
     */
    NETWORK_TYPE_UNASSIGNED(-1, CoverageStat.COVERAGE_UNKNOWN, "Unassigned"),
    NETWORK_TYPE_UNKNOWN(0, CoverageStat.COVERAGE_UNKNOWN, "Unknown"),
    NETWORK_TYPE_GPRS(1, CoverageStat.COVERAGE_2G, "GPRS"),
    NETWORK_TYPE_EDGE(2, CoverageStat.COVERAGE_2G, "EDGE"),
    NETWORK_TYPE_UMTS(3, CoverageStat.COVERAGE_3G, "UMTS"),
    NETWORK_TYPE_CDMA(4, CoverageStat.COVERAGE_2G, "CDMA"),
    NETWORK_TYPE_EVDO_0(5, CoverageStat.COVERAGE_3G, "EVDO_0"),
    NETWORK_TYPE_EVDO_A(6, CoverageStat.COVERAGE_3G, "EVDO_A"),
    NETWORK_TYPE_1xRTT(7, CoverageStat.COVERAGE_3G, "1xRTT"),
    NETWORK_TYPE_HSDPA(8, CoverageStat.COVERAGE_3G, "HSDPA"),
    NETWORK_TYPE_HSUPA(9, CoverageStat.COVERAGE_3G, "HSUPA"),
    NETWORK_TYPE_HSPA(10, CoverageStat.COVERAGE_3G, "HSPA"),
    NETWORK_TYPE_IDEN(11, CoverageStat.COVERAGE_2G, "IDEN"),
    NETWORK_TYPE_EVDO_B(12, CoverageStat.COVERAGE_3G, "EVDO_B"),
    NETWORK_TYPE_LTE(13, CoverageStat.COVERAGE_4G, "LTE"),
    /**
     * Shares type 13 with LTE; only coverage tells them apart, so type 13 with COVERAGE_5G_NSA
     * means LTE_NR.
     */
    NETWORK_TYPE_LTE_NR(13, CoverageStat.COVERAGE_5G_NSA, "LTE_NR"),
    NETWORK_TYPE_EHRPD(14, CoverageStat.COVERAGE_3G, "EHRPD"),
    NETWORK_TYPE_HSPAP(15, CoverageStat.COVERAGE_3G, "HSPAP"),
    NETWORK_TYPE_GSM(16, CoverageStat.COVERAGE_2G, "GSM"),
    /**
     * The readable name is "SCDMA", so get("TD_SCDMA") finds no match and returns
     * NETWORK_TYPE_UNKNOWN.
     */
    NETWORK_TYPE_TD_SCDMA(17, CoverageStat.COVERAGE_3G, "SCDMA"),
    /**
     * Six entries share type 18 and differ only in coverage and name; the plain IWLAN entry
     * carries COVERAGE_UNKNOWN.
     */
    NETWORK_TYPE_IWLAN(18, CoverageStat.COVERAGE_UNKNOWN, "IWLAN"),
    NETWORK_TYPE_IWLAN_2G(18, CoverageStat.COVERAGE_2G, "IWLAN_2G"),
    NETWORK_TYPE_IWLAN_3G(18, CoverageStat.COVERAGE_3G, "IWLAN_3G"),
    NETWORK_TYPE_IWLAN_4G(18, CoverageStat.COVERAGE_4G, "IWLAN_4G"),
    NETWORK_TYPE_IWLAN_5G_NSA(18, CoverageStat.COVERAGE_5G_NSA, "IWLAN_5G_NSA"),
    NETWORK_TYPE_IWLAN_5G_SA(18, CoverageStat.COVERAGE_5G_SA, "IWLAN_5G_SA"),
    NETWORK_TYPE_LTE_CA(19, CoverageStat.COVERAGE_4G, "LTE_CA"),
    NETWORK_TYPE_LTE_CA_NR(19, CoverageStat.COVERAGE_5G_NSA, "LTE_CA_NR"),
    NETWORK_TYPE_NR(20, CoverageStat.COVERAGE_5G_SA, "NR");

    companion object {
        /**
         * Matching is exact and case-sensitive; unmatched names return NETWORK_TYPE_UNKNOWN, not
         * NETWORK_TYPE_UNASSIGNED.
         */
        fun get(readableName: String): NetworkStat {
            for (mode in values()) {
                if (mode.readableName == readableName) return mode
            }

            return NETWORK_TYPE_UNKNOWN
        }

        /**
         * Returns a fresh list in declaration order, empty if no entry uses that coverage; for
         * example, COVERAGE_5G_SA yields IWLAN_5G_SA, then NR.
         */
        fun getByCoverage(networkCoverage: CoverageStat): List<NetworkStat> {
            val list = mutableListOf<NetworkStat>()
            for (mode in values()) {
                if (mode.coverage == networkCoverage) {
                    list.add(mode)
                }
            }

            return list
        }
    }
}
