/*
 * Holds a cell registration snapshot that is rebuilt from and written to a Parcel, and answers the
 * CellIdentityInfo2 queries from the integer codes it carries. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two must change together. Getters turn
 * stored codes into enums through each enum's fromCode. The get-style aliases delegate to the
 * older getters. The platform CellIdentity is converted to CellIdentity4 only when first asked
 * for.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity

/**
 * The no-argument constructor leaves every code at 0, cellIds empty and every parcelable null; in
 * this class only the Parcel constructor fills them.
 */
class CellSnapshot3() : Parcelable, CellIdentityInfo2 {

    private var cellIds = IntArray(0)
    private var carrierCode = 0
    private var activityCode = 0
    private var connectionCode = 0
    private var coverageCode = 0
    private var registrationCode = 0
    private var dataConnected = false
    private var cellIdentityInfo: CellIdentity? = null

    private var extraA: Parcelable? = null
    private var extraB: Parcelable? = null

    override fun getCellSignal(): SettingsFlags {
        return SettingsFlags.Unknown
    }

    override fun getNetworkType(): NetworkType2 {
        return NetworkType2.fromCode(carrierCode)
    }

    override fun isNrAvailable(): Boolean {
        return false
    }

    override fun getCellType(): CellDomain {
        return CellDomain.fromCode(activityCode)
    }

    override fun getDataState(): RadioTechnology {
        return RadioTechnology.fromCode(coverageCode)
    }

    override fun getNrState(): RestrictionState {
        return RestrictionState.None
    }

    /**
     * Evaluated once, on first access, and cached; it yields null when no identity was parcelled.
     */
    private val cellIdentityLazy by lazy {
        cellIdentityInfo?.let { CellIdentity4.fromIdentity(it, CellInfoType.NetworkRegistration) }
    }

    override fun getCellIdentity(): CellIdentity4? {
        return cellIdentityLazy
    }

    override fun getSettingsFlags(): SettingsFlags = getCellSignal()

    override fun getConnectionType(): NetworkType2 = getNetworkType()

    override fun getCellDomain(): CellDomain = getCellType()

    override fun getRadioTechnology(): RadioTechnology = getDataState()

    /**
     * Example: a parcel with connectionCode 5 reports both roaming and enabled, while 1 reports
     * enabled but not roaming.
     */
    override fun isRoaming(): Boolean = connectionCode == 5

    /**
     * connectionCode holds the registration state: 1 is home and 5 is roaming, the two registered
     * states.
     */
    override fun isEnabled(): Boolean = connectionCode == 1 || connectionCode == 5

    /**
     * This parcel layout carries no roaming type.
     */
    override fun getRoamingType(): RoamingType = RoamingType.Unknown

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout: five ints, the boolean as 1 or 0, the id array, then three parcelables written with
     * flags 0; the Parcel constructor reads back in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(carrierCode)
        dest.writeInt(activityCode)
        dest.writeInt(connectionCode)
        dest.writeInt(coverageCode)
        dest.writeInt(registrationCode)
        dest.writeInt(if (dataConnected) 1 else 0)
        dest.writeIntArray(cellIds)
        dest.writeParcelable(cellIdentityInfo, 0)
        dest.writeParcelable(extraA, 0)
        dest.writeParcelable(extraB, 0)
    }

    constructor(parcel: Parcel) : this() {
        carrierCode = parcel.readInt()
        activityCode = parcel.readInt()
        connectionCode = parcel.readInt()
        coverageCode = parcel.readInt()
        registrationCode = parcel.readInt()
        // Any value other than 1 decodes as false, matching the 1/0 encoding.
        dataConnected = parcel.readInt() == 1
        // A null array in the parcel becomes an empty one, so cellIds never holds null.
        cellIds = parcel.createIntArray() ?: IntArray(0)
        cellIdentityInfo = parcel.readParcelable<Parcelable>(CellIdentity::class.java.classLoader) as CellIdentity?
        extraA = parcel.readParcelable<Parcelable>(Parcelable::class.java.classLoader)
        extraB = parcel.readParcelable<Parcelable>(Parcelable::class.java.classLoader)
    }

    /**
     * Supplies the Parcelable contract's creator; newArray returns a null-filled array of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<CellSnapshot3> {
        override fun createFromParcel(parcel: Parcel): CellSnapshot3 {
            return CellSnapshot3(parcel)
        }

        override fun newArray(size: Int): Array<CellSnapshot3?> {
            return arrayOfNulls(size)
        }
    }
}
