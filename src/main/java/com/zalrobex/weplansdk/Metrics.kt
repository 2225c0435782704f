/*
 * Holds the summary statistics of one metric read from a parcel and exposes them as four time and
 * value pairs. readFromParcel skips the leading fields and then stores status and eight
 * statistics, so its read order has to match the order in which the parcel was written.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class Metrics: ParcelableItem {

    private var status: Int = 0
    override var duration: Long = 0
        private set

    override var minValue: Double = 0.toDouble()
        private set
    override var minTimestamp: Long = 0
        private set

    override var stdDev: Double = 0.toDouble()
        private set
    override var count: Long = 0
        private set

    private var average: Double = 0.toDouble()
        private set
    override var maxTimestamp: Long = 0
        private set
    override var maxValue: Double = 0.toDouble()
        private set

    /**
     * The skipped reads still have to happen: a parcel is read sequentially, so dropping one would
     * shift every later value.
     */
    override fun readFromParcel(parcel: Parcel) {
        // Leading values are only read to advance through the parcel
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // The byte array is present only when the flag byte is 1. With flag 0, the next read is
        // already the technology flag.
        val isUnique = parcel.readByte().toInt() == 1
        if (isUnique) {
            parcel.createByteArray()
        }

        val hasTechnology = parcel.readInt() == 1
        if (hasTechnology) {
            parcel.readInt()
            parcel.createByteArray()
        }

        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()

        // Values are kept from here on. average stays private and can only be reached through
        // getThirdValue.
        status = parcel.readInt()
        duration = parcel.readLong()
        minValue = parcel.readDouble()
        minTimestamp = parcel.readLong()
        stdDev = parcel.readDouble()
        count = parcel.readLong()
        average = parcel.readDouble()
        maxTimestamp = parcel.readLong()
        maxValue = parcel.readDouble()
    }

    // The four parcel pairs in parcel order (see ParcelableItem).
    override fun getFirstTime(): Long = duration
    override fun getFirstValue(): Double = minValue
    override fun getSecondTime(): Long = minTimestamp
    override fun getSecondValue(): Double = stdDev
    override fun getThirdTime(): Long = count
    override fun getThirdValue(): Double = average
    override fun getFourthTime(): Long = maxTimestamp
    override fun getFourthValue(): Double = maxValue
}
