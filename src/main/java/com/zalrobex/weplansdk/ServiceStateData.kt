/*
 * Rebuilds a telephony service state from a Parcel and keeps its registration entries as
 * CellRegistration objects. The parcel constructor reads the fields in a fixed order and then
 * re-parcels each raw registration entry to fill stateList. writeToParcel writes the same fields
 * in the same order, so the two must change together. getPsState and getCsState search stateList
 * under its lock for the first WWAN entry in the matching domain. A read failure is logged, and
 * fields not yet read keep their defaults.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

class ServiceStateData() : Parcelable {

    var majorVersion = 1
        private set
    var minorVersion = 1
        private set
    var networkType = FrequencyRange.Unknown.code
        private set
    /**
     * Read from the parcel and written back unchanged; it becomes an empty array when the parcel
     * holds a null array.
     */
    private var intValues = IntArray(0)
    /**
     * Raw registration objects as read from the parcel; their type is only checked when the
     * constructor casts them to Parcelable.
     */
    val serviceStates: MutableList<Any?> = ArrayList()

    private var operatorName: String? = null
    private var operatorAlpha: String? = null
    private var operatorNumeric: String? = null
    private var voiceRoaming = false
    private var dataRoaming = false
    private var voiceRegState = 0
    private var dataRegState = 0
    private var voiceRat = 0
    private var dataRat = 0
    private var cellBandwidth = 0
    private var channelNumber = 0
    private var manualSelection = false
    private var rilState = 0
    private var rilRegState = 0
    private var vendorName: String? = null
    private var vendorVersion: String? = null
    private var hasMms = false
    private var hasIms = false

    fun getPsState(): CellIdentityInfo2? = findServiceState(CellDomain.PS)

    fun getCsState(): CellIdentityInfo2? = findServiceState(CellDomain.CS)

    /**
     * Returns the same list that the constructor fills, so callers see its entries rather than a
     * snapshot.
     */
    val states: List<CellIdentityInfo2>
        get() = stateList

    /**
     * Locks on stateList and returns the first match, or null when the list is empty or has no
     * WWAN entry for that domain.
     */
    private fun findServiceState(domain: CellDomain): CellIdentityInfo2? {

        return synchronized(stateList) {
            stateList.firstOrNull {
                it.connectionType == NetworkType2.WWAN && it.cellDomain == domain
            }
        }
    }

    /**
     * The reads below must keep the exact order of the writes in writeToParcel, because Parcel
     * fields have no names.
     */
    constructor(parcel: Parcel) : this() {
        try {
            majorVersion = parcel.readInt()
            minorVersion = parcel.readInt()
            operatorName = parcel.readString()
            operatorAlpha = parcel.readString()
            operatorNumeric = parcel.readString()
            voiceRoaming = parcel.readInt() != 0
            dataRoaming = parcel.readInt() != 0
            voiceRegState = parcel.readInt()
            dataRegState = parcel.readInt()
            voiceRat = parcel.readInt()
            dataRat = parcel.readInt()
            cellBandwidth = parcel.readInt()
            channelNumber = parcel.readInt()
            manualSelection = parcel.readInt() != 0
            rilState = parcel.readInt()
            // A failure in the list read is logged here, and reading goes on with rilRegState
            // instead of jumping to the outer catch.
            try {
                parcel.readList(
                    this.serviceStates,
                    Parcelable::class.java.classLoader
                )
            } catch (e: Exception) {
                Logger.Log.error(
                    e,
                    "Error trying to get NetworkRegistrationInfo List"
                )
            }

            rilRegState = parcel.readInt()
            intValues = parcel.createIntArray() ?: IntArray(0)
            networkType = parcel.readInt()
            vendorName = parcel.readString()
            vendorVersion = parcel.readString()

            hasMms = parcel.readBoolean()
            hasIms = parcel.readBoolean()

            // Re-parcel each registration info to build its cell identity
            for (server in serviceStates) {
                // Each entry is written into its own parcel and rewound to 0 so
                // CellRegistration reads from the start. A non-Parcelable entry throws and ends
                // the loop, and entries built so far are kept.
                val c = Parcel.obtain()
                c.setDataPosition(0)
                (server as Parcelable).writeToParcel(c, 0)
                c.setDataPosition(0)
                stateList.add(CellRegistration(c))

                // Runs only after CellRegistration(c) returns; if the write or the construction
                // throws, the outer catch ends the loop before this line.
                c.recycle()
            }
        } catch (e: Exception) {
            Logger.Log.error(e, "Error getting ServiceState")
        }
    }


    /**
     * 0 means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the flags up to manualSelection as 1/0 ints and the last two with writeBoolean.
     * stateList is not written, because a reader rebuilds it from serviceStates.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(majorVersion)
        out.writeInt(minorVersion)
        out.writeString(operatorName)
        out.writeString(operatorAlpha)
        out.writeString(operatorNumeric)
        out.writeInt(if (voiceRoaming) 1 else 0)
        out.writeInt(if (dataRoaming) 1 else 0)
        out.writeInt(voiceRegState)
        out.writeInt(dataRegState)
        out.writeInt(voiceRat)
        out.writeInt(dataRat)
        out.writeInt(cellBandwidth)
        out.writeInt(channelNumber)
        out.writeInt(if (manualSelection) 1 else 0)
        out.writeInt(rilState)
        // Holds the serviceStates lock while the list is written, so writeList sees the list as it
        // stands under that lock.
        synchronized(serviceStates) {
            out.writeList(serviceStates)
        }

        out.writeInt(rilRegState)
        out.writeIntArray(intValues)
        out.writeInt(networkType)
        out.writeString(vendorName)
        out.writeString(vendorVersion)
        out.writeBoolean(hasMms)
        out.writeBoolean(hasIms)
    }

    /**
     * Although it is declared after the parcel constructor, this initializer runs in the primary
     * constructor that the parcel constructor calls first, so the list exists before the loop adds
     * to it.
     */
    val stateList: MutableList<CellRegistration> = ArrayList()

    /**
     * Android looks up this CREATOR to rebuild instances; createFromParcel goes through the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<ServiceStateData> {
        override fun createFromParcel(parcel: Parcel): ServiceStateData {
            return ServiceStateData(parcel)
        }

        override fun newArray(size: Int): Array<ServiceStateData?> {
            return arrayOfNulls(size)
        }
    }
}
