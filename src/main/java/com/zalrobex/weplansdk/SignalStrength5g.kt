package com.zalrobex.weplansdk

interface SignalStrength5g: SignalInfo {
    /**
     * Reference Signal Received Power - NR
     */
    val ssRsrp: Int

    /**
     * Reference Signal Received Quality - NR
     */
    val ssRsrq: Int

    /**
     * Signal to Noise Interference Ratio - NR
     */
    val ssSinr: Int

    override val type: NetworkType3 get() = NetworkType3.NR

    override val dbm: Int get() = ssRsrp

    object SignalStrengthDefaults {
        /**
         * Every implementation reports NR. Implementations cannot override these extensions.
         */
        val SignalStrength5g.networkType: NetworkType3
            get() = NetworkType3.NR

        val SignalStrength5g.defaultRsrp: Int
            get() = this.ssRsrp
    }
}
