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
     * Fallback identity with UNKNOWN network type and cell id -1.
     */
    object UnknownCellIdentity : CellInfo3 {
        override val networkType: NetworkType3 = NetworkType3.UNKNOWN
        override val cellId: Int = -1
    }
}
