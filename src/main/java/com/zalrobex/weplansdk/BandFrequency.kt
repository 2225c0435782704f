package com.zalrobex.weplansdk

/**
 * Downlink frequency of an LTE channel, in kHz, on the 100 kHz raster of its band.
 */
object BandFrequency {

    /**
     * Int.MAX_VALUE (the SDK's unknown value) when the channel lies in no listed band.
     */
    fun frequencyOf(band: CellBand, earfcn: Int): Int {
        val arfcnBand = EutranArfcnBand.values().firstOrNull { it.band == band && earfcn in it.firstEarfcn..it.lastEarfcn }
            ?: return Int.MAX_VALUE
        return arfcnBand.downlinkFrequency + 100 * (earfcn - arfcnBand.firstEarfcn)
    }
}
