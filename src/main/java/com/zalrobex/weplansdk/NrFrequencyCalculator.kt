package com.zalrobex.weplansdk

/**
 * Frequency of an NR channel (NR-ARFCN) in kHz, from the global frequency raster of 3GPP TS 38.104:
 * 5 kHz steps below 3 GHz, 15 kHz steps up to 24.25 GHz, 60 kHz steps above.
 */
object NrFrequencyCalculator {

    fun fromChannel(nrArfcn: Int): Int = when (nrArfcn) {
        in 0 until 600000 -> 5 * nrArfcn
        in 600000 until 2016667 -> 3000000 + 15 * (nrArfcn - 600000)
        in 2016667..3279165 -> 24250080 + 60 * (nrArfcn - 2016667)
        else -> Int.MAX_VALUE
    }
}
