/*
 * Gives WCDMA cell identities their type, a numeric cell id and a dash-joined mcc-mnc-lac-cid key.
 * A nested data class fills the cell fields with Int.MAX_VALUE when only the operator is known.
 */
package com.zalrobex.weplansdk

interface WcdmaCellIdentity2: CellIdentity4 {

    override val type: NetworkType3 get() = NetworkType3.WCDMA

    val cid: Int
    val lac: Int
    val mcc: Int
    val mnc: Int
    val psc: Int
    val uarfcn: Int

    override val cellId: Long get() = cid.toLong()
    override val simSlot: Int get() = mnc

    override val nonEncriptedCellId: String
        get() {
            val mcc = mcc.toString().padStart(3, '0')
            val mnc = mnc.toString().padStart(2, '0')
            val lac = lac.toString().padStart(5, '0')
            // Drops the first 12 of the 28 padded binary digits of the cell id
            val cid = Integer.toBinaryString(cid).padStart(28, '0').substring(12)
                .toLong(2)
                .toString(10)
                .padStart(5, '0')

            // Example: mcc 214, mnc 7, lac 300 and cid 0x1234567 give "214-07-00300-17767", since
            // only the low 16 bits 0x4567 remain. A cid of Int.MAX_VALUE has 31 binary digits, so
            // 19 ones remain and give 524287.
            return "$mcc-$mnc-$lac-$cid"
        }

    class WcdmaCellIdentityData(
        override val mcc: Int,
        override val mnc: Int,
        private val operatorName: String
    ): WcdmaCellIdentity2 {
        override val source: CellInfoType = CellInfoType.Unknown
        override val cid: Int = Int.MAX_VALUE
        override val lac: Int = Int.MAX_VALUE
        override val psc: Int = Int.MAX_VALUE
        override val uarfcn: Int = Int.MAX_VALUE
        override val operatorNameLong: String get() = operatorName
        override val operatorNameShort: String get() = operatorName
    }
}
