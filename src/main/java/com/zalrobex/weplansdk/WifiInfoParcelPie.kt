package com.zalrobex.weplansdk

import android.os.Parcel

/**
 * Reads the Pie (API 28) WifiInfo parcel: four leading ints (network id, rssi, link speed,
 * frequency), the address and SSID blocks, BSSID and MAC, the metered, ephemeral and score ints,
 * then the four counter/rate pairs that ParcelableItem exposes. All stay 0 until readFromParcel
 * runs.
 */
class WifiInfoParcelPie : ParcelableItem {

    private var txSuccess: Long = 0
    private var txSuccessRate: Double = 0.0
    private var txRetries: Long = 0
    private var txRetriesRate: Double = 0.0
    private var txBad: Long = 0
    private var txBadRate: Double = 0.0
    private var rxSuccess: Long = 0
    private var rxSuccessRate: Double = 0.0

    override fun getFirstTime(): Long = txSuccess
    override fun getFirstValue(): Double = txSuccessRate
    override fun getSecondTime(): Long = txRetries
    override fun getSecondValue(): Double = txRetriesRate
    override fun getThirdTime(): Long = txBad
    override fun getThirdValue(): Double = txBadRate
    override fun getFourthTime(): Long = rxSuccess
    override fun getFourthValue(): Double = rxSuccessRate

    override fun readFromParcel(parcel: Parcel) {
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // A flag byte of 1 means the address bytes follow.
        if (parcel.readByte().toInt() == 1) {
            parcel.createByteArray()
        }
        // A flag int of 1 means the SSID follows as its length and its bytes.
        if (parcel.readInt() == 1) {
            parcel.readInt()
            parcel.createByteArray()
        }
        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        txSuccess = parcel.readLong()
        txSuccessRate = parcel.readDouble()
        txRetries = parcel.readLong()
        txRetriesRate = parcel.readDouble()
        txBad = parcel.readLong()
        txBadRate = parcel.readDouble()
        rxSuccess = parcel.readLong()
        rxSuccessRate = parcel.readDouble()
    }
}
