/*
 * Pulls four time/value samples and a sample count out of a parcel whose leading fields are read
 * and discarded. readFromParcel must mirror the writer's field order exactly: every read advances
 * the parcel position, so one missing or extra read shifts all later values. The getters return
 * what the last read stored, or zeros if no read has happened yet.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class PacketStatsParcel : ParcelableItem {

    private var sampleCount: Int = 0

    private var firstTime: Long = 0
    private var firstValue: Double = 0.0

    private var secondTime: Long = 0
    private var secondValue: Double = 0.0

    private var thirdTime: Long = 0
    private var thirdValue: Double = 0.0

    private var fourthTime: Long = 0
    private var fourthValue: Double = 0.0

    override fun getFirstTime(): Long = firstTime

    override fun getFirstValue(): Double = firstValue

    override fun getSecondTime(): Long = secondTime

    override fun getSecondValue(): Double = secondValue

    override fun getThirdTime(): Long = thirdTime

    override fun getThirdValue(): Double = thirdValue

    override fun getFourthTime(): Long = fourthTime

    override fun getFourthValue(): Double = fourthValue

    override fun readFromParcel(parcel: Parcel) {
        // Skip the leading fields that are not used here
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        // A flag byte of 1 means a byte array follows; otherwise nothing more is read for it.
        if (parcel.readByte().toInt() == 1) {
            parcel.createByteArray()
        }
        // Here the flag is a full int; when it is 1, an int and a byte array follow.
        if (parcel.readInt() == 1) {
            parcel.readInt()
            parcel.createByteArray()
        }

        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        this.sampleCount = parcel.readInt()

        // Each sample is a long time followed by a double value, read in first-to-fourth order.
        this.firstTime = parcel.readLong()
        this.firstValue = parcel.readDouble()

        this.secondTime = parcel.readLong()
        this.secondValue = parcel.readDouble()

        this.thirdTime = parcel.readLong()
        this.thirdValue = parcel.readDouble()

        this.fourthTime = parcel.readLong()
        this.fourthValue = parcel.readDouble()

    }
}
