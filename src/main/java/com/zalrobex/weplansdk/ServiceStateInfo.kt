/*
 * Holds a snapshot of cellular service state that travels as a Parcelable. writeToParcel emits the
 * fields in a fixed order and the parcel constructor reads them back in that same order, so both
 * must change together. After reading, the constructor re-parcels each network registration entry
 * into a CellRegistration and stores it in cellEntries. psCellInfo and csCellInfo then search
 * those entries for the first WWAN cell of the packet or circuit domain.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable

import com.zalrobex.utils.logger.Logger

/**
 * ServiceState information holder, restored from a Parcel.
 */
class ServiceStateInfo : Parcelable {
    /**
     * Retrieves the status of cellular voice coverage
     * derivated from ServiceState.
     */
    var voiceCoverage: Int = CoverageStatus.COVERAGE_UNKNOWN.code
        private set

    /**
     * Retrieves the status of cellular data coverage
     * derivated from ServiceState.
     */
    var dataCoverage: Int = CoverageStatus.COVERAGE_UNKNOWN.code
        private set

    /**
     * Operator and carrier strings default to empty and stay empty when the parcel holds null for
     * them.
     */
    private var operatorAlphaLong = ""
    private var operatorAlphaShort = ""
    private var operatorNumeric = ""

    private var operatorName = ""
    private var mccMnc = ""
    private var carrierName = ""
    private var voiceRadioTech: Int = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
    private var dataRadioTech: Int = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
    /**
     * Filled in place by readList in the parcel constructor and locked while written out; elements
     * are untyped Parcelables that are only used by re-parcelling them.
     */
    var networkRegistrationInfos: MutableList<Parcelable> = arrayListOf()
        private set
    private var availableChannels: IntArray = IntArray(0)
    var dataNetworkType: Int = FrequencyRange.Unknown.code
        private set
    private var registeredPlmn = ""
    private var voiceNetwork = ""
    /**
     * Derived in the parcel constructor from networkRegistrationInfos, one entry per registration;
     * it stays empty if that list failed to load.
     */
    val cellEntries: MutableList<CellRegistration> = mutableListOf()
    private var isEmergencyOnly = false
    private var isRoaming = false
    private var signalLevel: Int = 0
    private var rssi = 0
    private var rsrp = 0
    private var rsrq = 0
    private var rssnr = 0
    private var cqi = 0
    private var isDataRoaming = false
    private var bandwidth = 0
    private var channelNumber = 0
    private var isAvailable = false

    /**
     * Computed on each access by scanning cellEntries, so it reflects what the constructor built
     * and is null when no WWAN packet-domain entry exists.
     */
    val psCellInfo: CellIdentityInfo2?
        get() = findCellInfo(CellDomain.PS)

    val csCellInfo: CellIdentityInfo2?
        get() = findCellInfo(CellDomain.CS)

    /**
     * Returns the first WWAN entry whose domain equals the requested domain, or null if none
     * matches. It locks cellEntries while scanning.
     */
    private fun findCellInfo(cellDomain: CellDomain): CellIdentityInfo2? {
        synchronized(this.cellEntries) {
            for (it in cellEntries) {
                if (it.connectionType == NetworkType2.WWAN
                    && it.cellDomain == cellDomain) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format; inserting or reordering a write without the matching
     * read in the parcel constructor shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(voiceCoverage)
        dest.writeInt(dataCoverage)
        dest.writeString(operatorAlphaLong)
        dest.writeString(operatorAlphaShort)
        dest.writeString(operatorNumeric)
        dest.writeString(operatorName)
        dest.writeString(mccMnc)
        dest.writeString(carrierName)
        // Booleans before the list are sent as ints; the reader treats any non-zero value as true,
        // so 2 would read back as true.
        dest.writeInt(if (isEmergencyOnly) 1 else 0)
        dest.writeInt(if (isRoaming) 1 else 0)
        dest.writeInt(signalLevel)
        dest.writeInt(rssi)
        dest.writeInt(rsrp)
        dest.writeInt(rsrq)
        dest.writeInt(rssnr)
        dest.writeInt(cqi)
        dest.writeInt(if (isDataRoaming) 1 else 0)
        dest.writeInt(bandwidth)
        // Locks the list so another thread holding the same lock cannot change it while it is
        // written.
        synchronized(networkRegistrationInfos) {
            dest.writeList(networkRegistrationInfos)
        }
        dest.writeInt(channelNumber)
        dest.writeIntArray(availableChannels)
        dest.writeInt(dataNetworkType)
        dest.writeString(registeredPlmn)
        dest.writeString(voiceNetwork)
        // Parcel.writeBoolean, like readBoolean in the constructor, exists only from API level 29.
        dest.writeBoolean(isAvailable)
    }

    /**
     * Leaves every field at its default: unknown coverage and radio technology, empty strings and
     * lists, and zero signal values.
     */
    constructor()

    /**
     * Reads the same sequence writeToParcel wrote. Any exception is logged by the outer catch and
     * leaves the fields read so far set, with the rest at their defaults.
     */
    constructor(parcel: Parcel) : this() {
        try {
            voiceCoverage = parcel.readInt()
            dataCoverage = parcel.readInt()
            operatorAlphaLong = parcel.readString() ?: ""
            operatorAlphaShort = parcel.readString() ?: ""
            operatorNumeric = parcel.readString() ?: ""
            operatorName = parcel.readString() ?: ""
            mccMnc = parcel.readString() ?: ""
            carrierName = parcel.readString() ?: ""
            isEmergencyOnly = 0 != parcel.readInt()
            isRoaming = 0 != parcel.readInt()
            signalLevel = parcel.readInt()
            rssi = parcel.readInt()
            rsrp = parcel.readInt()
            rsrq = parcel.readInt()
            rssnr = parcel.readInt()
            cqi = parcel.readInt()
            isDataRoaming = 0 != parcel.readInt()
            bandwidth = parcel.readInt()

            // A failure reading the list is only logged; reading continues with channelNumber, and
            // the entries loaded before the failure stay in the list.
            try {
                parcel.readList(
                    networkRegistrationInfos,
                    Parcelable::class.java.classLoader
                )
            } catch (e: Exception) {
                Logger.Log.error(e, "Error trying to get NetworkRegistrationInfo List")
            }

            channelNumber = parcel.readInt()
            // A null array from the parcel becomes an empty array so availableChannels is never
            // null.
            availableChannels = parcel.createIntArray() ?: IntArray(0)
            dataNetworkType = parcel.readInt()
            registeredPlmn = parcel.readString() ?: ""
            voiceNetwork = parcel.readString() ?: ""
            isAvailable = parcel.readBoolean()

            // Re-read each registration info through its own parcel to build the cell entries
            networkRegistrationInfos.forEach {
                // Each entry is written into a scratch parcel and read back as
                // CellRegistration. The position is reset to 0 before the read so the
                // constructor starts at the first field.
                val nsParcel = Parcel.obtain()
                nsParcel.setDataPosition(0)
                it.writeToParcel(nsParcel, 0)
                nsParcel.setDataPosition(0)
                val cellSnapshot = CellRegistration(nsParcel)
                cellEntries += cellSnapshot
                // Returns the scratch parcel to the pool after each entry so one is not held per
                // registration.
                nsParcel.recycle()
            }
        } catch (e: Exception) {
            Logger.Log.error(e, "Error parsing ServiceState Q")
        }

    }

    /**
     * Required by the Parcelable contract; Android looks up this CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ServiceStateInfo> {
        override fun createFromParcel(parcel: Parcel): ServiceStateInfo {
            return ServiceStateInfo(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ServiceStateInfo?> {
            return arrayOfNulls(size)
        }
    }
}
