package com.zalrobex.weplansdk

/**
 * Takes its default members from [CellSignalStatus].
 */
interface ConnectionDelegates: Timestamped, CellSignalStatus {

    /**
     * The SIM the reading belongs to: its subscription snapshot.
     */
    fun getSimInfo(): SimSubscription2 = snapshot

    /**
     * The network type the voice radio technology gives with the voice coverage.
     */
    fun getVoiceSecondaryRadioTechnology(): NetworkInfo2 = voiceConnectionType

    /**
     * The network type the data radio technology gives with the data coverage.
     */
    fun getDataSecondaryRadioTechnology(): NetworkInfo2 = dataConnectionType

    /**
     * The carrier aggregation flag the reading keeps as isRegistered.
     */
    fun isCarrierAggregationEnabled(): Boolean = carrierAggregation

    /**
     * Bandwidths of the serving cells (getCellBandwidths).
     */
    fun getBandwidths(): List<Int> = getCellBandwidths()
}
