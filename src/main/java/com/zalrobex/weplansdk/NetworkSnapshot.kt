/*
 * Carries a SIM's network snapshot through an Android Parcel. The Parcel constructor reads the
 * fields in the exact order writeToParcel writes them, so both must change together. Nested
 * Parcelables are read into a raw list, and each one is copied through a temporary Parcel to build
 * a CellSnapshot3 in cells. psCell and csCell search cells, under a lock on that list, for the
 * first WWAN cell of the matching domain.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

/**
 * A SIM's network snapshot as a Parcel carries it. Named NetworkSnapshotParcel: NetworkSnapshot is
 * the usage snapshot interface (NetworkUsageState.kt).
 */
internal class NetworkSnapshotParcel() : Parcelable {

    /**
     * id, simSlot and isDataConnected can be read outside the class but are set only inside it,
     * which here means only from a Parcel.
     */
    var id: Int = 0
        private set
    var simSlot: Int = 0
        private set
    private var carrierId: Int = 0
    private var subscriptionId: Int = 0

    private var mcc: String = ""
    private var mnc: String = ""
    private var operatorAlpha: String = ""
    private var operatorName: String = ""
    private var operatorNumeric: String = ""
    private var carrierName: String = ""

    private var isRoaming: Boolean = false
    private var lac: Int = 0
    private var cid: Int = 0
    private var isEmergency: Boolean = false

    private var rssi: Int = 0
    private var asuLevel: Int = 0
    private var dbm: Int = 0

    private var ecio: Int = 0
    private var rsrp: Int = 0
    private var rsrq: Int = 0

    private var isPrimary: Boolean = false
    private var isVoiceOnly: Boolean = false
    var isDataConnected: Boolean = false
        private set
    private var rat: Int = 0

    /**
     * The nested Parcelables are kept as received so that writeToParcel can write them back; cells
     * holds the CellSnapshot3 copies built from them.
     */
    private var parcelables: MutableList<Parcelable> = mutableListOf()

    private var channel: Int = 0
    private var extras: IntArray = IntArray(0)

    /**
     * A field read out of order shifts every field after it. Null strings become empty through
     * orEmpty.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        simSlot = parcel.readInt()
        carrierId = parcel.readInt()
        subscriptionId = parcel.readInt()

        mcc = parcel.readString().orEmpty()
        mnc = parcel.readString().orEmpty()
        operatorAlpha = parcel.readString().orEmpty()
        operatorName = parcel.readString().orEmpty()
        operatorNumeric = parcel.readString().orEmpty()
        carrierName = parcel.readString().orEmpty()

        // Booleans travel as ints: they are written as 1 or 0, and any nonzero value reads as
        // true.
        isRoaming = parcel.readInt() != 0
        lac = parcel.readInt()
        cid = parcel.readInt()
        isEmergency = parcel.readInt() != 0

        rssi = parcel.readInt()
        asuLevel = parcel.readInt()
        dbm = parcel.readInt()

        ecio = parcel.readInt()
        rsrp = parcel.readInt()
        rsrq = parcel.readInt()

        isPrimary = parcel.readInt() != 0
        isVoiceOnly = parcel.readInt() != 0
        isDataConnected = parcel.readInt() != 0
        rat = parcel.readInt()

        parcelables = mutableListOf()
        // readList creates the nested Parcelables with this class's class loader.
        parcel.readList(parcelables, NetworkSnapshotParcel::class.java.classLoader)

        channel = parcel.readInt()
        // A null array is replaced by an empty one.
        extras = parcel.createIntArray() ?: intArrayOf()

        // Each nested Parcelable is written into a fresh Parcel, which is rewound to position 0 so
        // that CellSnapshot3's Parcel constructor reads from its start. The temporary Parcel is
        // then recycled.
        parcelables.forEach { parcelable ->
            val tempParcel = Parcel.obtain().apply {
                setDataPosition(0)
                parcelable.writeToParcel(this, 0)
                setDataPosition(0)
            }

            CellSnapshot3(tempParcel).also {
                cells.add(it)
            }

            tempParcel.recycle()
        }
    }

    /**
     * Declared below the Parcel constructor, but it is initialized by the primary constructor that
     * the Parcel constructor delegates to, so it exists before that body adds to it.
     */
    val cells: MutableList<CellSnapshot3> = mutableListOf()

    val psCell: CellIdentityInfo2?
        get() = findCell(CellDomain.PS)

    val csCell: CellIdentityInfo2?
        get() = findCell(CellDomain.CS)

    /**
     * Returns the first cell whose networkType is WWAN and whose cellType equals the domain. It
     * returns null when cells is empty or no cell matches.
     */
    private fun findCell(domain: CellDomain): CellIdentityInfo2? {
        synchronized(cells) {
            cells.forEach {
                if (it.networkType == NetworkType2.WWAN && it.cellType == domain) {
                    return it
                }
            }
        }

        return null
    }


    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(simSlot)
        out.writeInt(carrierId)
        out.writeInt(subscriptionId)

        out.writeString(mcc)
        out.writeString(mnc)
        out.writeString(operatorAlpha)
        out.writeString(operatorName)
        out.writeString(operatorNumeric)
        out.writeString(carrierName)

        out.writeInt(if (isRoaming) 1 else 0)
        out.writeInt(lac)
        out.writeInt(cid)
        out.writeInt(if (isEmergency) 1 else 0)

        out.writeInt(rssi)
        out.writeInt(asuLevel)
        out.writeInt(dbm)

        out.writeInt(ecio)
        out.writeInt(rsrp)
        out.writeInt(rsrq)

        out.writeInt(if (isPrimary) 1 else 0)
        out.writeInt(if (isVoiceOnly) 1 else 0)
        out.writeInt(if (isDataConnected) 1 else 0)
        out.writeInt(rat)

        // Only the raw list is written, not cells; cells are rebuilt from this list on reading.
        out.writeList(parcelables)
        out.writeInt(channel)
        out.writeIntArray(extras)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<NetworkSnapshotParcel> {
        override fun createFromParcel(parcel: Parcel): NetworkSnapshotParcel {
            return NetworkSnapshotParcel(parcel)
        }

        override fun newArray(size: Int): Array<NetworkSnapshotParcel?> {
            return arrayOfNulls(size)
        }
    }
}
