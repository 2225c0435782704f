/*
 * Reads a ServiceState-style parcel field by field into private properties and writes them back in
 * the same order, so the read and write sequences must stay aligned. Registrations are first read
 * as generic Parcelables. Each one is then written to a scratch parcel and read back as a
 * CellRegistration. psRegistration and csRegistration return the first WWAN registration for their
 * domain. If reading fails partway, the error is logged and the remaining fields keep their
 * defaults.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

/**
 * Mutable ServiceState Data
 */
class ServiceStateData2() : Parcelable {

    /**
     * These initial values remain whenever the parcel constructor stops early because of an
     * exception.
     */
    var version: Int = 1
        private set

    var state: Int = 1
        private set
    private var alphaLong: String? = null
    private var alphaShort: String? = null

    private var numericOperator: String? = null
    private var roaming = false
    private var emergencyOnly = false

    private var rilDataRat = 0
    private var rilVoiceRat = 0

    private var csRegistrationState = 0
    private var psRegistrationState = 0
    private var dataRegistrationState = 0
    private var voiceRegistrationState = 0

    private var isManualNetworkSelection = false

    private var maxDataCalls = 0

    private var rejectCause = 0

    var networkState = FrequencyRange.Unknown.code
        private set

    /**
     * A null array from the parcel is replaced by an empty one, so this field is never null.
     */
    private var extraInts: IntArray = intArrayOf()

    private var operatorName: String? = null
    private var operatorNameNumeric: String? = null
    private var isUsingCarrierAggregation: Boolean = false
    private var isEmergencyRegistered: Boolean = false

    private val registrationList: MutableList<Parcelable> = mutableListOf()
    /**
     * Returns the backing list itself through a read-only type, not a copy.
     */
    val networkRegistrationList: List<Parcelable> get() = registrationList

    /**
     * Filled only by the parcel constructor, one entry per registration in registrationList.
     */
    val cellInfoList: MutableList<CellRegistration> = mutableListOf()
    val cellInfoListView: List<CellRegistration> get() = cellInfoList

    val psRegistration: CellIdentityInfo2? get() = findRegistration(CellDomain.PS)
    val csRegistration: CellIdentityInfo2? get() = findRegistration(CellDomain.CS)

    /**
     * The parcel position advances with each read, so this order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        try {
            version = parcel.readInt()
            state = parcel.readInt()
            alphaLong = parcel.readString()
            alphaShort = parcel.readString()

            numericOperator = parcel.readString()
            roaming = parcel.readInt() != 0
            emergencyOnly = parcel.readInt() != 0

            rilDataRat = parcel.readInt()
            rilVoiceRat = parcel.readInt()

            csRegistrationState = parcel.readInt()
            psRegistrationState = parcel.readInt()
            dataRegistrationState = parcel.readInt()
            voiceRegistrationState = parcel.readInt()

            isManualNetworkSelection = parcel.readInt() != 0

            maxDataCalls = parcel.readInt()

            // If the registration list fails to read, the error is logged and reading continues
            // with rejectCause.
            try {
                parcel.readList(registrationList, Parcelable::class.java.classLoader)
            } catch (e: Exception) {
                Logger.error(e, "Error trying to get NetworkRegistrationInfo List")
            }

            rejectCause = parcel.readInt()

            extraInts = parcel.createIntArray() ?: intArrayOf()

            networkState = parcel.readInt()

            operatorName = parcel.readString()
            operatorNameNumeric = parcel.readString()

            isUsingCarrierAggregation = parcel.readBoolean()
            isEmergencyRegistered = parcel.readBoolean()

            // Each registration is written to its own fresh parcel. The position is reset to 0
            // before writing, and again before CellRegistration reads from it.
            registrationList.forEach { networkRegistration ->
                val newParcel = Parcel.obtain()
                newParcel.setDataPosition(0)
                networkRegistration.writeToParcel(newParcel, 0)
                newParcel.setDataPosition(0)

                cellInfoList.add(
                    CellRegistration(
                        parcel = newParcel,
                        withExtra = networkRegistration.supportsField(
                            field = "mInitialRegistrationState"
                        )
                    )
                )
                // The scratch parcel is recycled right after construction, so CellRegistration
                // must read everything it needs inside its constructor.
                newParcel.recycle()
            }
        } catch (e: Exception) {
            Logger.error(e, "Error getting ServiceState")
        }
    }

    private fun findRegistration(domain: CellDomain): CellIdentityInfo2? {
        // Locks cellInfoList during the search. Returns null when no WWAN registration matches the
        // domain.
        return synchronized(cellInfoList) {
            cellInfoList.firstOrNull { registration ->
                registration.connectionType == NetworkType2.WWAN
                    && registration.cellDomain == domain
            }
        }
    }

    /**
     * Returns true on U and later. On T it checks whether the object's toString mentions the field
     * name, and on older versions it returns false.
     */
    private fun Parcelable.supportsField(field: String): Boolean {
        return when {
            OSVersionUtils.isGreaterOrEqualThanU() -> true
            OSVersionUtils.isGreaterOrEqualThanT() -> toString().contains(field)
            else -> false
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Most booleans are written as 1 or 0 ints to match the constructor's readInt() != 0. The last
     * two use writeBoolean.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(version)
        out.writeInt(state)
        out.writeString(alphaLong)
        out.writeString(alphaShort)

        out.writeString(numericOperator)
        out.writeInt(if (roaming) 1 else 0)
        out.writeInt(if (emergencyOnly) 1 else 0)

        out.writeInt(rilDataRat)
        out.writeInt(rilVoiceRat)

        out.writeInt(csRegistrationState)
        out.writeInt(psRegistrationState)
        out.writeInt(dataRegistrationState)
        out.writeInt(voiceRegistrationState)

        out.writeInt(if (isManualNetworkSelection) 1 else 0)

        out.writeInt(maxDataCalls)

        // Holds the registrationList lock while the list is written.
        synchronized(registrationList) {
            out.writeList(networkRegistrationList)
        }

        out.writeInt(rejectCause)
        out.writeIntArray(extraInts)
        out.writeInt(networkState)

        out.writeString(operatorName)
        out.writeString(operatorNameNumeric)
        out.writeBoolean(isUsingCarrierAggregation)
        out.writeBoolean(isEmergencyRegistered)
    }

    /**
     * Android looks up a static CREATOR to rebuild instances, which the companion object named
     * CREATOR supplies.
     */
    companion object CREATOR : Parcelable.Creator<ServiceStateData2> {
        override fun createFromParcel(parcel: Parcel): ServiceStateData2 {
            return ServiceStateData2(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ServiceStateData2?> {
            return arrayOfNulls(size)
        }
    }
}
