package com.zalrobex.weplansdk

/**
 * Radio technology of a cell. value is the code written to the "type" field, so each must stay
 * unique and unchanged or earlier output reads back as another technology. Each technology names
 * the model classes its cells and its neighbour cells are written and read back as; the Unit
 * classes only fill the slots of a technology that has no such cell.
 */
enum class NetworkType3(
    val value: Int,
    val cellClasses: CellClasses,
    val neighbourClasses: NeighbourClasses
) {
    UNKNOWN(
        -1,
        CellClasses(Unit::class.java, Unit::class.java),
        NeighbourClasses(Unit::class.java, Unit::class.java)
    ),
    CDMA(
        1,
        CellClasses(CellIdentity5::class.java, CdmaSignal::class.java),
        NeighbourClasses(Unit::class.java, Unit::class.java)
    ),
    GSM(
        2,
        CellClasses(CellIdentity3::class.java, SignalStrengthInfo::class.java),
        NeighbourClasses(GsmCell::class.java, SignalReadable::class.java)
    ),
    WCDMA(
        3,
        CellClasses(WcdmaCellIdentity2::class.java, WcdmaSignalStrength3::class.java),
        NeighbourClasses(WcdmaCellInfo::class.java, WcdmaSignalStrength2::class.java)
    ),
    LTE(
        4,
        CellClasses(CellIdentity2::class.java, LteSignal2::class.java),
        NeighbourClasses(LteCellInfo::class.java, LteSignal::class.java)
    ),
    NR(
        5,
        CellClasses(NeighborCellInfo::class.java, NrSignalStrength::class.java),
        NeighbourClasses(CellIdentityInfo::class.java, SignalStrength5g::class.java)
    );

    class CellClasses(val identityClass: Class<*>, val signalStrengthClass: Class<*>)

    class NeighbourClasses(val identityClass: Class<*>, val signalClass: Class<*>)

    companion object {
        /**
         * Any value that no entry matches maps to UNKNOWN.
         */
        fun fromValue(value: Int): NetworkType3 =
            values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

/**
 * The coverage generation of a radio technology: GSM and CDMA are 2G, WCDMA 3G, LTE 4G and NR 5G.
 */
fun NetworkType3.getCoverageType(): CoverageType2 = when (this) {
    NetworkType3.GSM, NetworkType3.CDMA -> CoverageType2.COVERAGE_2G
    NetworkType3.WCDMA -> CoverageType2.COVERAGE_3G
    NetworkType3.LTE -> CoverageType2.COVERAGE_4G
    NetworkType3.NR -> CoverageType2.COVERAGE_5G
    NetworkType3.UNKNOWN -> CoverageType2.COVERAGE_UNKNOWN
}
