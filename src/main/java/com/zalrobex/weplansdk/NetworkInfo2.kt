package com.zalrobex.weplansdk

/**
 * The mobile network a SIM is on, as the SDK records it: the radio network type id Android reports
 * (TelephonyManager.NETWORK_TYPE_*, stored in the "network" column) with the coverage it gives
 * (CoverageType2.value, stored in the "coverage" column).
 */
data class NetworkInfo2(val id: Int, val coverage: CoverageType2) {

    /**
     * Radio technology of the network type; UNKNOWN for ids that name none (IWLAN, unknown).
     */
    val networkType: NetworkType3
        get() = when (id) {
            1, 2, 11, 16 -> NetworkType3.GSM
            4, 5, 6, 7, 12, 14 -> NetworkType3.CDMA
            3, 8, 9, 10, 15, 17 -> NetworkType3.WCDMA
            13, 19 -> NetworkType3.LTE
            20 -> NetworkType3.NR
            else -> NetworkType3.UNKNOWN
        }

    fun getTypeId(): Int = id

    /**
     * Name of the radio technology of the network type (GSM, CDMA, WCDMA, LTE, NR or UNKNOWN).
     */
    val name: String
        get() = networkType.name

    companion object {
        private const val TYPE_UNKNOWN = 0

        val NETWORK_TYPE_UNKNOWN = NetworkInfo2(TYPE_UNKNOWN, CoverageType2.COVERAGE_UNKNOWN)
        val NETWORK_TYPE_GPRS = NetworkInfo2(1, coverageOf(1))
        val NETWORK_TYPE_EDGE = NetworkInfo2(2, coverageOf(2))
        val NETWORK_TYPE_UMTS = NetworkInfo2(3, coverageOf(3))
        val NETWORK_TYPE_CDMA = NetworkInfo2(4, coverageOf(4))
        val NETWORK_TYPE_EVDO_0 = NetworkInfo2(5, coverageOf(5))
        val NETWORK_TYPE_EVDO_A = NetworkInfo2(6, coverageOf(6))
        val NETWORK_TYPE_1xRTT = NetworkInfo2(7, coverageOf(7))
        val NETWORK_TYPE_HSDPA = NetworkInfo2(8, coverageOf(8))
        val NETWORK_TYPE_HSUPA = NetworkInfo2(9, coverageOf(9))
        val NETWORK_TYPE_HSPA = NetworkInfo2(10, coverageOf(10))
        val NETWORK_TYPE_EVDO_B = NetworkInfo2(12, coverageOf(12))
        val NETWORK_TYPE_LTE = NetworkInfo2(13, coverageOf(13))
        val NETWORK_TYPE_EHRPD = NetworkInfo2(14, coverageOf(14))
        val NETWORK_TYPE_HSPAP = NetworkInfo2(15, coverageOf(15))
        val NETWORK_TYPE_GSM = NetworkInfo2(16, coverageOf(16))
        val NETWORK_TYPE_TD_SCDMA = NetworkInfo2(17, coverageOf(17))
        val NETWORK_TYPE_IWLAN = NetworkInfo2(18, coverageOf(18))
        val NETWORK_TYPE_LTE_CA = NetworkInfo2(19, coverageOf(19))
        val NETWORK_TYPE_NR = NetworkInfo2(20, coverageOf(20))
        val NETWORK_TYPE_UNASSIGNED = NetworkInfo2(-1, CoverageType2.COVERAGE_UNKNOWN)
        val NETWORK_TYPE_IDEN = NetworkInfo2(11, coverageOf(11))
        val NETWORK_TYPE_LTE_NR = NetworkInfo2(13, CoverageType2.COVERAGE_5G)
        val NETWORK_TYPE_IWLAN_2G = NetworkInfo2(18, CoverageType2.COVERAGE_2G)
        val NETWORK_TYPE_IWLAN_3G = NetworkInfo2(18, CoverageType2.COVERAGE_3G)
        val NETWORK_TYPE_IWLAN_4G = NetworkInfo2(18, CoverageType2.COVERAGE_4G)
        val NETWORK_TYPE_IWLAN_5G = NetworkInfo2(18, CoverageType2.COVERAGE_5G)
        val NETWORK_TYPE_LTE_CA_NR = NetworkInfo2(19, CoverageType2.COVERAGE_5G)

        val COVERAGE_OFF = NetworkInfo2(TYPE_UNKNOWN, CoverageType2.COVERAGE_OFF)
        val COVERAGE_NULL = NetworkInfo2(TYPE_UNKNOWN, CoverageType2.COVERAGE_NULL)
        val COVERAGE_LIMITED = NetworkInfo2(TYPE_UNKNOWN, CoverageType2.COVERAGE_LIMITED)
        val SIM_UNAVAILABLE = NetworkInfo2(TYPE_UNKNOWN, CoverageType2.COVERAGE_SIM_UNAVAILABLE)

        /**
         * Coverage a network type gives when the SIM is in service: its generation.
         */
        private fun coverageOf(id: Int): CoverageType2 = when (id) {
            1, 2, 4, 7, 11, 16 -> CoverageType2.COVERAGE_2G
            3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> CoverageType2.COVERAGE_3G
            13, 19 -> CoverageType2.COVERAGE_4G
            20 -> CoverageType2.COVERAGE_5G
            else -> CoverageType2.COVERAGE_ON_UNKNOWN
        }

        /**
         * From a network type id and a CoverageStatus code: in service (COVERAGE_ON) the coverage
         * is the network type's generation, otherwise the coverage of that status.
         */
        fun create(networkType: Int, coverageCode: Int): NetworkInfo2 {
            val status = CoverageStatus.values().firstOrNull { it.code == coverageCode } ?: CoverageStatus.COVERAGE_UNKNOWN
            return when (status) {
                CoverageStatus.COVERAGE_ON -> NetworkInfo2(networkType, coverageOf(networkType))
                else -> NetworkInfo2(networkType, CoverageType2.values().first { it.coverage == status })
            }
        }

        fun fromCoverage(typeId: Int, coverage: CoverageType2): NetworkInfo2 = NetworkInfo2(typeId, coverage)

        /**
         * From the stored columns: network type id and CoverageType2.value.
         */
        fun fromId(id: Int, coverage: Int): NetworkInfo2 = NetworkInfo2(id, CoverageType2.fromValue(coverage))

        fun fromCodes(network: Int, coverage: Int): NetworkInfo2 = fromId(network, coverage)
    }
}
