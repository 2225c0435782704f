/*
 * Describes a connection state on top of CellEnvironmentReader. It adds a string key built from
 * that state, dBm and Wi-Fi RSSI ranges, a reconnection counter and a geo-reference check.
 */
package com.zalrobex.weplansdk

interface ConnectionSnapshot: CellEnvironmentReader {
    /**
     * The key joins the connection, cell, service state, Wi-Fi, call and mobility values, each
     * followed by "_". Missing limited-cell or Wi-Fi values become "X", "x" or false, so any two
     * snapshots that agree on every listed value share a key. cellReconnectionCounter is not part
     * of the key.
     */
    val key: String
        get() = "" +
                "${connection.code}_" +
                "${isDataSubscription()}_" +
                "${isLatestCoverageOnCell}_" +
                "${cellEnvironment.getPrimaryCell().getType().name}_" +
                "${cellEnvironment.getPrimaryCell().cellId}_" +
                "${cellEnvironment.getSecondaryCellList().isEmpty()}_" +
                // Limited
                "${limitedCellEnvironment?.getPrimaryCell()?.getType()?.name ?: "X"}_" +
                "${limitedCellEnvironment?.getPrimaryCell()?.cellId ?: "x"}_" +
                "${limitedCellEnvironment?.getSecondaryCellList()?.isEmpty() ?: false}_" +

                "${cellDbmRange.first}_" +
                "${cellDbmRange.last}_" +

                "${serviceState.dataCoverage.value}_" +
                "${serviceState.dataRadioTechnology.code}_" +
                "${serviceState.voiceCoverage.value}_" +
                "${serviceState.voiceRadioTechnology.code}_" +
                "${serviceState.connectionStatus.code}_" +
                "${serviceState.nrState.code}_" +
                "${serviceState.isRegistered}_" +
                "${serviceState.channel}_" +
                "${serviceState.cellType.code}_" +
                "${serviceState.carrierType.code}_" +

                "${isWifiEnabled()}_" +
                // Wifi
                "${wifiData?.wifiBssid ?: "X"}_" +
                "${wifiRssiRange?.first ?: "x"}_" +
                "${wifiRssiRange?.last ?: "x"}_" +

                "${callStatus.code}_" +
                "${callType.getCode()}_" +
                "${mobility}_" +

        ""

    val cellReconnectionCounter: Int
    val cellDbmRange: IntRange
    /**
     * Null when there is no Wi-Fi range; the key then writes "x" for both bounds.
     */
    val wifiRssiRange: IntRange?

    override fun isGeoReferenced(): Boolean {
        // Comparing with == true turns a null location or cell identity into false, so either
        // valid source is enough.
        return location?.isValid() == true || cellSdk?.cellIdentity?.isValid == true
    }
}
