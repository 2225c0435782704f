/*
 * Rebuilds a network sample from a Parcel. It steps over a fixed header of values, keeps the
 * quality value, and then reads eight trailing values. Those values are exposed through
 * ParcelableItem as four time/value pairs. Each read must match the writer's field order and types
 * exactly. Any skipped or extra read shifts every later value.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

class ParcelableNetworkSample : ParcelableItem {

    override var timestamp: Long = 0L
        private set
    override var jitter: Double = 0.0
        private set

    private var quality = 0

    override var bytesSent: Long = 0L
        private set

    override var rateSent: Double = 0.0
        private set

    override var bytesReceived: Long = 0L
        private set

    override var meanRate: Double = 0.0
        private set

    override var durationMs: Long = 0L
        private set

    override var packetLoss: Double = 0.0
        private set

    override fun readFromParcel(parcel: Parcel) {
        // Leading values are only read to move through the parcel
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // A byte flag of 1 means a byte array follows. It must still be consumed so that later
        // reads stay aligned.
        if (parcel.readByte().toInt() == 1) parcel.createByteArray()
        // An int flag of 1 means an int and a byte array follow, and both are consumed.
        if (parcel.readInt() == 1) {
            parcel.readInt()
            parcel.createByteArray()
        }
        parcel.readBoolean()
        parcel.readBoolean()
        parcel.readString()
        parcel.readString()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        // Quality is the only header value that is kept.
        quality = parcel.readInt()
        parcel.readBoolean()

        // The trailing values alternate long and double. The pair accessors below rely on this
        // order.
        timestamp = parcel.readLong()
        jitter = parcel.readDouble()
        bytesSent = parcel.readLong()
        rateSent = parcel.readDouble()
        bytesReceived = parcel.readLong()
        meanRate = parcel.readDouble()
        durationMs = parcel.readLong()
        packetLoss = parcel.readDouble()
    }

    // The four parcel pairs in parcel order (see ParcelableItem).
    override fun getFirstTime(): Long = timestamp
    override fun getFirstValue(): Double = jitter
    override fun getSecondTime(): Long = bytesSent
    override fun getSecondValue(): Double = rateSent
    override fun getThirdTime(): Long = bytesReceived
    override fun getThirdValue(): Double = meanRate
    override fun getFourthTime(): Long = durationMs
    override fun getFourthValue(): Double = packetLoss
}
