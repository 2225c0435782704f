/*
 * Wraps a platform CellSignalStrengthWcdma as a WcdmaSignalStrength3. ASU, dBm and level are read
 * straight from the platform object. Bit error rate, EcNo, RSCP and RSSI are worked out lazily: on
 * Q and later from a parcel copy of the platform object, and below Q through reflection for the
 * bit error rate and Int.MAX_VALUE for the rest. Int.MAX_VALUE is the fallback whenever a value
 * cannot be read.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellSignalStrengthWcdma
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

internal class WcdmaSignalStrength(
    private val wcdma: CellSignalStrengthWcdma,
    override val source: CellType
) : WcdmaSignalStrength3 {
    /**
     * Lazy, so the parcel copy and its log line happen at most once, on the first read of a hidden
     * value on Q or later. Below Q the copy is never made.
     */
    private val signalStrengthParcel:WcdmaSignalParcel by lazy {
        copyToParcel(wcdma).apply {
            Logger.Log.info("Wcdma cell: $wcdma")
        }
    }

    override val asuLevel: Int get() = wcdma.asuLevel
    override val bitErrorRate: Int get() = bitErrorRateValue
    override val dbm: Int get() = wcdma.dbm
    override val ecNo: Int get() = ecNoValue
    override val level: Int get() = wcdma.level
    override val rscp: Int get() = rscpValue
    override val rssi: Int get() = rssiValue

    /**
     * getDeclaredField searches only the runtime class itself. Any exception, such as a missing
     * field, is logged and returns Int.MAX_VALUE.
     */
    private fun readIntFieldValue(cellSignalStrength: CellSignalStrengthWcdma, fieldName: String): Int =
        try {
            cellSignalStrength::class.java.getDeclaredField(fieldName).apply {
                isAccessible = true
            }.getInt(cellSignalStrength)
        } catch (e: Exception) {
            Logger.Log.error(e, "Error getting value $fieldName")
            Int.MAX_VALUE
        }

    // Reads the hidden values back from the parcel written by the platform class
    private fun copyToParcel(cellSignalStrength: CellSignalStrengthWcdma): WcdmaSignalParcel {
        val parcel = Parcel.obtain()
        // The position is reset before writing and again before reading, so reading starts at the
        // first int written.
        parcel.setDataPosition(0)
        cellSignalStrength.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The constructor reads every value while the parcel is still valid, which is why recycle
        // can follow right after. The five ints are read in the order rssi, bitErrorRate, rscp,
        // ecNo, level, so the platform must write them in that order.
        val wcdmaSignalParcel = WcdmaSignalParcel(parcel)
        parcel.recycle()
        return wcdmaSignalParcel
    }

    // Before Android Q the bit error rate is only reachable through reflection
    private val bitErrorRateValue: Int by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            signalStrengthParcel.bitErrorRate
        } else {
            readIntFieldValue(wcdma, "mBitErrorRate")
        }
    }


    /**
     * Below Q, EcNo, RSCP and RSSI are never read and always report Int.MAX_VALUE.
     */
    private val ecNoValue: Int by lazy { if (OSVersionUtils.isGreaterOrEqualThanQ()) signalStrengthParcel.ecNo
    else Int.MAX_VALUE }

    private val rscpValue: Int by lazy { if (OSVersionUtils.isGreaterOrEqualThanQ()) signalStrengthParcel.rscp
    else Int.MAX_VALUE }

    private val rssiValue: Int by lazy { if (OSVersionUtils.isGreaterOrEqualThanQ()) signalStrengthParcel.rssi
    else Int.MAX_VALUE }

    override fun toString(): String {
        return "${wcdma}"
    }

    /**
     * The no-argument constructor leaves all five values at Int.MAX_VALUE.
     */
    internal class WcdmaSignalParcel() : Parcelable {
        var rssi:Int = Int.MAX_VALUE
            private set
        var bitErrorRate:Int = Int.MAX_VALUE
            private set
        var rscp:Int = Int.MAX_VALUE
            private set
        var ecNo:Int = Int.MAX_VALUE
            private set
        /**
         * Read and written with the parcel, but not exposed.
         */
        private var signalLevel:Int = Int.MAX_VALUE

        /**
         * If a read throws partway through, the fields already read keep their values and the
         * later ones stay Int.MAX_VALUE.
         */
        constructor(parcel: Parcel) : this() {

            try {
                rssi = parcel.readInt()
                bitErrorRate = parcel.readInt()
                rscp = parcel.readInt()
                ecNo = parcel.readInt()
                signalLevel = parcel.readInt()
            }catch (e:Exception) {
                Logger.Log.error(e, "Error parsing Wcdma Signal Strength")
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the same five ints in the same order the parcel constructor reads them, so a
         * write followed by a read gives the values back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(rssi)
            out.writeInt(bitErrorRate)
            out.writeInt(rscp)
            out.writeInt(ecNo)
            out.writeInt(signalLevel)
        }

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, and a
         * companion object with that name provides it.
         */
        companion object CREATOR : Parcelable.Creator<WcdmaSignalParcel> {
            override fun createFromParcel(parcel: Parcel): WcdmaSignalParcel {
                return WcdmaSignalParcel(parcel)
            }

            override fun newArray(size: Int): Array<WcdmaSignalParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
