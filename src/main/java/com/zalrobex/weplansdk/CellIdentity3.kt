/*
 * Defines the GSM cell identity, built from arfcn, bsic, cid, lac, mcc and mnc, and derives the
 * shared cell fields from them. The readable id is a dash-joined string of zero-padded codes.
 * UnknownCellIdentity fills every radio field with Int.MAX_VALUE and keeps only the operator codes
 * and name.
 */
package com.zalrobex.weplansdk

interface CellIdentity3 : CellIdentity4 {

    val arfcn: Int
    val bsic: Int
    override val cellId: Long
        get() = cid.toLong()
    val cid: Int
    val lac: Int
    val mcc: Int
    val mnc: Int

    override val nonEncriptedCellId: String
        get() {
            // padStart only pads and never truncates. For mcc 214, mnc 7, lac 1234 and cid 567 the
            // result is "214-07-01234-00567".
            val mcc = this.mcc.toString().padStart(3, '0')
            val mnc = this.mnc.toString().padStart(2, '0')
            val lac = this.lac.toString().padStart(5, '0')
            val cellId = this.cid.toString().padStart(5, '0')
            return "$mcc-$mnc-$lac-$cellId"
        }

    override val type: NetworkType3
        get() = NetworkType3.GSM

    override val simSlot: Int
        get() = mnc

    class UnknownCellIdentity(override val mcc: Int,
                              override val mnc: Int,
                              private val operatorName: String): CellIdentity3 {
        /**
         * Int.MAX_VALUE has ten digits, so padding leaves these fields as they are in the readable
         * id.
         */
        override val arfcn: Int = Int.MAX_VALUE
        override val bsic: Int = Int.MAX_VALUE
        override val cid: Int = Int.MAX_VALUE
        override val lac: Int = Int.MAX_VALUE
        override val operatorNameLong: String = this.operatorName
        override val operatorNameShort: String = this.operatorName
        override val source: CellInfoType = CellInfoType.Unknown
    }
}
