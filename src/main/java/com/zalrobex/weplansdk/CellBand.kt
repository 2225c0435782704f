package com.zalrobex.weplansdk

/**
 * E-UTRA (LTE) operating band of a cell, numbered as in 3GPP; the channel ranges of each band are
 * in EutranArfcnBand.
 */
enum class CellBand(val number: Int) {
    BAND_UNKNOWN(-1),
    BAND_1(1),
    BAND_2(2),
    BAND_3(3),
    BAND_4(4),
    BAND_5(5),
    BAND_6(6),
    BAND_7(7),
    BAND_8(8),
    BAND_9(9),
    BAND_10(10),
    BAND_11(11),
    BAND_12(12),
    BAND_13(13),
    BAND_14(14),
    BAND_17(17),
    BAND_18(18),
    BAND_19(19),
    BAND_20(20),
    BAND_21(21),
    BAND_22(22),
    BAND_23(23),
    BAND_24(24),
    BAND_25(25),
    BAND_26(26),
    BAND_27(27),
    BAND_28(28),
    BAND_30(30),
    BAND_31(31),
    BAND_33(33),
    BAND_34(34),
    BAND_35(35),
    BAND_36(36),
    BAND_37(37),
    BAND_38(38),
    BAND_39(39),
    BAND_40(40),
    BAND_41(41),
    BAND_42(42),
    BAND_43(43),
    BAND_44(44),
    BAND_45(45),
    BAND_46(46),
    BAND_47(47),
    BAND_48(48),
    BAND_49(49),
    BAND_50(50),
    BAND_51(51),
    BAND_52(52),
    BAND_53(53),
    BAND_65(65),
    BAND_66(66),
    BAND_68(68),
    BAND_70(70),
    BAND_71(71),
    BAND_72(72),
    BAND_73(73),
    BAND_74(74),
    BAND_85(85),
    BAND_87(87),
    BAND_88(88);

    private val arfcnBand: EutranArfcnBand?
        get() = EutranArfcnBand.values().firstOrNull { it.band == this }

    /**
     * TDD where uplink and downlink share one channel range (bands 33 to 53), FDD where they are
     * paired; Unknown for BAND_UNKNOWN.
     */
    fun getType(): DuplexMode = arfcnBand?.let {
        if (it.firstUplinkEarfcn == it.firstEarfcn) DuplexMode.TDD else DuplexMode.FDD
    } ?: DuplexMode.Unknown

    /**
     * The downlink range in MHz, e.g. "2110-2170 MHz" for band 1; "Unknown" for BAND_UNKNOWN.
     */
    fun getName(): String = arfcnBand?.let {
        val end = it.downlinkFrequency + 100 * (it.lastEarfcn - it.firstEarfcn + 1)
        "${it.downlinkFrequency / 1000}-${end / 1000} MHz"
    } ?: "Unknown"

    /**
     * Start frequencies in kHz, downlink then uplink; a TDD band has one.
     */
    fun getFrequencies(): List<Int> = arfcnBand?.let {
        listOf(it.downlinkFrequency, it.uplinkFrequency).distinct()
    } ?: emptyList()

    companion object {
        /**
         * The band whose downlink EARFCN range holds the channel; BAND_UNKNOWN when none does.
         */
        fun fromEarfcn(earfcn: Int): CellBand =
            EutranArfcnBand.values().firstOrNull { earfcn in it.firstEarfcn..it.lastEarfcn }?.band ?: BAND_UNKNOWN
    }
}
