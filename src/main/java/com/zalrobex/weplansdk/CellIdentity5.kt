/*
 * Describes a CDMA cell by network, system and base station ids plus coordinates, and derives the
 * parent identity from them: cellId is the base station id widened to Long, simSlot reuses
 * systemId, and the unencrypted id is cellId as decimal text.
 */
package com.zalrobex.weplansdk

interface CellIdentity5 : CellIdentity4 {
    val networkId: Int
    val systemId: Int
    val latitude: Int
    val longitude: Int
    val basestationId: Int

    override val cellId: Long
        get() = basestationId.toLong()

    override val type: NetworkType3
        get() = NetworkType3.CDMA

    override val simSlot: Int
        get() = systemId

    override val nonEncriptedCellId: String
        get() = cellId.toString()

    /**
     * Every numeric field is Int.MAX_VALUE, so the derived cellId becomes 2147483647.
     */
    class UnknownCellIdentity(private val operatorName: String?): CellIdentity5 {
        override val networkId: Int = Int.MAX_VALUE
        override val systemId: Int = Int.MAX_VALUE
        override val latitude: Int = Int.MAX_VALUE
        override val longitude: Int = Int.MAX_VALUE
        override val basestationId: Int = Int.MAX_VALUE
        override val source: CellInfoType = CellInfoType.Unknown
        override val operatorNameLong: String? = operatorName
        override val operatorNameShort: String? = operatorName
    }
}
