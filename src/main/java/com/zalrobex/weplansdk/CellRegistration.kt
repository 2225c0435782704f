/*
 * Holds one network-registration record as integer codes, flags and nested parcelables, and
 * decodes those codes into typed values on demand through the CellIdentityInfo2 getters. Instances
 * are built from a Parcel, by CREATOR or the parcel constructor, and written back out by
 * writeToParcel, so the read and write sequences must list the same fields in the same order. Two
 * derived values, the ParcelableFlags copy and the RestrictionState, are each computed once on
 * first access by lazy delegates and then reused.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

class CellRegistration : Parcelable, CellIdentityInfo2 {

    private var cellTypes: ArrayList<Any?> = arrayListOf()
    private var cellTypeCode: Int = 0
    private var registrationCode: Int = 0
    private var connectionCode: Int = 0
    private var dataCode: Int = 0
    private var priorityCode: Int = 0
    private var roamingCode: Int = 0

    private var optIn: Boolean = false

    private var cellIdentity: CellIdentity? = null

    private var firstParcelable: Parcelable? = null
    private var linkParcelable: Parcelable? = null
    private var signalStrength: Int = 0
    private var message: String? = null

    private var isRoaming = false
    constructor()

    /**
     * Reads the fields in the order writeToParcel writes them. With withExtra true, one int
     * between connectionCode and dataCode is skipped, so a parcel starting 1, 2, 3, 9, 4 gives
     * connectionCode 3 and dataCode 4. CREATOR always passes false, which matches the layout
     * writeToParcel produces.
     */
    @Suppress("ComplexMethod")
    constructor(parcel: Parcel, withExtra: Boolean = false) {
        cellTypeCode = parcel.readInt()
        registrationCode = parcel.readInt()
        connectionCode = parcel.readInt()
        if (withExtra) {
            // This layout carries one more int, which is read and discarded
            @Suppress("unused")
            val unused = parcel.readInt()
        }
        dataCode = parcel.readInt()
        priorityCode = parcel.readInt()
        roamingCode = parcel.readInt()
        optIn = parcel.readBoolean()

        cellTypes = arrayListOf<Any?>().also { parcel.readList(it, Int::class.java.classLoader) }
        cellIdentity = parcel.readParcelable(CellIdentity::class.java.classLoader)

        firstParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)

        linkParcelable = parcel.readParcelable(Parcelable::class.java.classLoader)
        signalStrength = parcel.readInt()
        message = parcel.readString()
        isRoaming = parcel.readBoolean()
    }

    /**
     * Returns the lazily built copy of linkParcelable, so the parcel round trip below runs at most
     * once per instance.
     */
    override fun getSettingsFlags(): SettingsFlags? {
        return parcelableCopy
    }

    /**
     * The roaming type is decoded from dataCode, not from roamingCode.
     */
    override fun getRoamingType(): RoamingType = RoamingType.fromCode(dataCode)

    /**
     * Copies linkParcelable by writing it into a fresh Parcel, rewinding to position 0 so reading
     * starts at the written bytes, and building ParcelableFlags from that parcel. The parcel is
     * recycled right afterwards, so ParcelableFlags must read everything it needs during
     * construction. The result is null when linkParcelable is null.
     */
    private val parcelableLazy: Lazy<ParcelableFlags?> = lazy {
        linkParcelable?.let {
            val parc = Parcel.obtain()
            parc.setDataPosition(0)
            it.writeToParcel(parc, 0)
            parc.setDataPosition(0)
            ParcelableFlags(parc).also {
                parc.recycle()
            }
        }
    }
    /**
     * Decodes signalStrength through RestrictionState.fromCode once, on first read.
     */
    private val nrStateLazy: Lazy<RestrictionState> = lazy {
        RestrictionState.fromCode(signalStrength)
    }

    private val parcelableCopy: ParcelableFlags? by parcelableLazy
    private val nrStateValue: RestrictionState by nrStateLazy

    override fun getConnectionType(): NetworkType2 = NetworkType2.fromCode(registrationCode)
    override fun isRoaming(): Boolean = isRoaming

    override fun describeContents(): Int = 0

    override fun getCellDomain(): CellDomain = CellDomain.fromCode(cellTypeCode)
    override fun getRadioTechnology(): RadioTechnology =
        RadioTechnology.fromNetworkType(priorityCode)

    override fun getCellIdentity(): CellIdentity4? =
        cellIdentity?.let { CellIdentity4.fromIdentity(it, CellInfoType.NetworkRegistration) }

    override fun getNrState(): RestrictionState = nrStateValue

    /**
     * connectionCode holds the registration state: 1 is home and 5 is roaming, the two registered
     * states.
     */
    override fun isEnabled(): Boolean = connectionCode == 1 || connectionCode == 5

    /**
     * No extra int is written after connectionCode, so only the withExtra false layout reads this
     * output back correctly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cellTypeCode)
        parcel.writeInt(registrationCode)
        parcel.writeInt(connectionCode)
        parcel.writeInt(dataCode)
        parcel.writeInt(priorityCode)
        parcel.writeInt(roamingCode)
        parcel.writeBoolean(optIn)
        parcel.writeList(cellTypes)
        parcel.writeParcelable(cellIdentity, 0)
        parcel.writeParcelable(firstParcelable, 0)
        parcel.writeParcelable(linkParcelable, 0)
        parcel.writeInt(signalStrength)
        parcel.writeString(message)
        parcel.writeBoolean(isRoaming)
    }

    companion object CREATOR : Parcelable.Creator<CellRegistration> {
        override fun createFromParcel(parcel: Parcel): CellRegistration {
            return CellRegistration(parcel)
        }

        override fun newArray(size: Int): Array<CellRegistration?> {
            return arrayOfNulls(size)
        }
    }
}
