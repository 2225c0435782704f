/*
 * Carries one cell registration snapshot across Android Parcels and exposes it through CellData2.
 * Most raw int codes are stored as read and decoded into enums on each property access; the NR
 * state is decoded once and cached. The parcel constructor and writeToParcel form one format and
 * must keep the same field order. Settings come from a lazy copy that round-trips the nested
 * cellParcel through a temporary Parcel into a SettingsParcel.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

internal class CellSnapshot4() : Parcelable, CellData2 {

    private var radioType: Int = 0
    private var connectionTypeCode: Int = 0
    private var signalId: Int = 0
    private var simType: Int = RoamingType.Unknown.code
    private var bandwidthType: Int = 0
    private var carrierId: Int = 0
    private var isServing: Boolean = false
    private var cellList: MutableList<Any> = mutableListOf()
    private var rawCellIdentity: CellIdentity? = null
    private var signalParcel: Parcelable? = null
    private var cellParcel: Parcelable? = null
    private var nrPhase: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        with(parcel) {
            radioType = readInt()
            connectionTypeCode = readInt()
            signalId = readInt()
            simType = readInt()
            bandwidthType = readInt()
            carrierId = readInt()
            isServing = readBoolean()
            // readList appends into the list it is given, so a fresh ArrayList is assigned first.
            cellList = ArrayList()
            readList(
                cellList,
                Int::class.java.classLoader
            )
            // Each of the three nested parcelables may come back null if null was written.
            rawCellIdentity = readParcelable(Parcelable::class.java.classLoader)
            signalParcel = readParcelable(Parcelable::class.java.classLoader)
            cellParcel = readParcelable(Parcelable::class.java.classLoader)
            nrPhase = readInt()
        }
    }

    /**
     * Null when no cellParcel was received; otherwise the copy is built on first access and then
     * reused.
     */
    override val settings: SettingsFlags? get() = parcelCopy
    override val roamingType: RoamingType get() = RoamingType.fromCode(simType)
    override val connectionType: CellConnectionType get() = CellConnectionType.fromCode(connectionTypeCode)

    /**
     * Missing settings count as disabled.
     */
    override val isEnabled: Boolean get() = parcelCopy?.isEnabled ?: false
    override val simSlot: SimSlotType get() = SimSlotType.fromCode(radioType)

    override val radioTechnology: RadioTechnology get() = RadioTechnology.fromCode(bandwidthType)
    override val cellIdentity: CellIdentity4? get() = rawCellIdentity?.let { CellIdentity4.fromIdentity(it, CellInfoType.NetworkRegistration) }

    override val nrState: RestrictionState get() = nrStateValue
    /**
     * Decoded once on first access and cached; nrPhase is only set by the parcel constructor, so
     * the cached value matches it.
     */
    private val nrStateValue: RestrictionState by lazy { RestrictionState.fromCode(nrPhase) }

    override fun radioTechnology(): RadioTechnology = radioTechnology

    /**
     * The transport as a network type: WWAN is cellular, WLAN is Wi-Fi.
     */
    override fun networkType(): NetworkType = when (connectionType) {
        CellConnectionType.WWAN -> NetworkType.Cellular
        CellConnectionType.WLAN -> NetworkType.Wifi
        else -> NetworkType.Unknown
    }

    override fun roaming(): RoamingType = roamingType

    override fun cellDomain(): CellDomain = simSlot

    override fun isActive(): Boolean = isEnabled

    override fun settings(): SettingsFlags? = settings

    /**
     * Writes cellParcel into a fresh Parcel, rewinds to position 0 so SettingsParcel reads from
     * the start, then recycles the Parcel; SettingsParcel therefore has to take everything it
     * needs during construction.
     */
    private val parcelCopy: SettingsParcel? by lazy {
        val settingsParcel = cellParcel ?: return@lazy null

        val tempParcel = Parcel.obtain()
        tempParcel.setDataPosition(0)
        settingsParcel.writeToParcel(tempParcel, 0)
        tempParcel.setDataPosition(0)
        val copiedSettingsParcel = SettingsParcel(tempParcel)
        tempParcel.recycle()

        copiedSettingsParcel
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must mirror the parcel constructor; flags are not used, and nested parcelables are
     * written with flag 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(radioType)
            writeInt(connectionTypeCode)
            writeInt(signalId)
            writeInt(simType)
            writeInt(bandwidthType)
            writeInt(carrierId)
            writeBoolean(isServing)
            writeList(cellList)
            writeParcelable(rawCellIdentity, 0)
            writeParcelable(signalParcel, 0)
            writeParcelable(cellParcel, 0)
            writeInt(nrPhase)
        }
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances, and this named companion
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<CellSnapshot4> {
        override fun createFromParcel(parcel: Parcel): CellSnapshot4 {
            return CellSnapshot4(parcel)
        }

        override fun newArray(size: Int): Array<CellSnapshot4?> {
            return arrayOfNulls(size)
        }
    }
}
