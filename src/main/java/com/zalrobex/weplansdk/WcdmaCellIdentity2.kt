package com.zalrobex.weplansdk

internal interface WcdmaCellIdentity2: CellIdentity4 {

    override val type: NetworkType3 get() = NetworkType3.WCDMA

    fun getCid(): Int
    fun getLac(): Int
    fun getMcc(): Int
    fun getMnc(): Int
    fun getPsc(): Int
    fun getUarfcn(): Int

    override val cellId: Long get() = getCid().toLong()
    override val simSlot: Int get() = getMnc()

    /**
     * Format is mcc-mnc-lac-cid with zero padding, e.g. mcc 1, mnc 1, lac 42, cid 0x1234ABC gives
     * "001-01-00042-19132".
     */
    override val nonEncriptedCellId: String
        get() {
            val mcc = getMcc().toString().padStart(3, '0')
            val mnc = getMnc().toString().padStart(2, '0')
            val lac = getLac().toString().padStart(5, '0')
            // Drops the first 12 of the 28 padded binary digits of the cell id
            val cid = Integer.toBinaryString(getCid()).padStart(28, '0').substring(12)
                .toLong(2)
                .toString(10)
                .padStart(5, '0')

            return "$mcc-$mnc-$lac-$cid"
        }

    /**
     * Identity with only MCC, MNC and operator name known. Every other numeric field is
     * Int.MAX_VALUE.
     */
    class WcdmaCellIdentityData(
        private val mcc: Int,
        private val mnc: Int,
        private val operatorName: String
    ): WcdmaCellIdentity2 {
        override fun getSource(): CellInfoType = CellInfoType.Unknown
        override fun getCid(): Int = Int.MAX_VALUE
        override fun getLac(): Int = Int.MAX_VALUE
        override fun getMcc(): Int = mcc
        override fun getMnc(): Int = mnc
        override fun getPsc(): Int = Int.MAX_VALUE
        override fun getUarfcn(): Int = Int.MAX_VALUE
        override val operatorNameLong: String get() = operatorName
        override val operatorNameShort: String get() = operatorName
    }
}
