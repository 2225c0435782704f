package com.zalrobex.weplansdk

interface CellInfo3 {
    val networkType: NetworkType3
    val cellId: Int
    val cellClass: Class<*>
        get() = networkType.neighbourClasses.identityClass
    /**
     * -1 is the channel for any implementation that does not override it.
     */
    val channel: Int
        get() = -1

    /**
     * The network type and the cell id under the names the neighbour list sorts by.
     */
    val kind: NetworkType3
        get() = networkType
    val rank: Int
        get() = cellId

    /**
     * Fallback identity with UNKNOWN network type and cell id -1.
     */
    object UnknownCellIdentity : CellInfo3 {
        override val networkType: NetworkType3 = NetworkType3.UNKNOWN
        override val cellId: Int = -1
    }
}
