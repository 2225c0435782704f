/*
 * Reads the ServiceState parcel field by field in the fixed order of the Pie layout, so each read
 * depends on every earlier one consuming exactly its bytes. Fields with no accessor are still read
 * so that the cursor reaches the registration list and the fields after it. The nested
 * registration entries are written one by one into fresh parcels and parsed by CellRegistration.
 * The CS and PS getters then pick the first WWAN entry of each domain.
 */
package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

/**
 * ServiceState information of Android P (API 28), restored from the Parcel the platform's
 * ServiceState.writeToParcel produces there. The registration entries are re-read as
 * CellRegistration, as the later parsers do.
 */
class ServiceStatePie(parcel: Parcel) {

    /**
     * Registration states start as the unknown coverage code and radio technologies as the unknown
     * RIL code, so an unread field never looks like a real state.
     */
    private var voiceRegState: Int = CoverageStatus.COVERAGE_UNKNOWN.code
    private var dataRegState: Int = CoverageStatus.COVERAGE_UNKNOWN.code
    private var voiceRoamingType = 0
    private var dataRoamingType = 0
    private var voiceOperatorAlphaLong = ""
    private var voiceOperatorAlphaShort = ""
    private var voiceOperatorNumeric = ""
    private var dataOperatorAlphaLong = ""
    private var dataOperatorAlphaShort = ""
    private var dataOperatorNumeric = ""
    private var isManualNetworkSelection = false
    private var voiceRadioTechnology: Int = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
    private var dataRadioTechnology: Int = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN.code
    private var cssIndicator = false
    private var networkId = 0
    private var systemId = 0
    private var cdmaRoamingIndicator = 0
    private var cdmaDefaultRoamingIndicator = 0
    private var cdmaEriIconIndex = 0
    private var cdmaEriIconMode = 0
    private var isEmergencyOnly = false
    private var isDataRoamingFromRegistration = false
    private var isUsingCarrierAggregation = false
    private var lteEarfcnRsrpBoost = 0
    private val networkRegistrationStates: MutableList<Parcelable> = arrayListOf()
    private var channelNumber = 0
    private var cellBandwidths: IntArray = IntArray(0)
    private val registrations: MutableList<CellIdentityInfo2> = mutableListOf()

    /**
     * Any exception stops reading; fields not yet read keep their defaults.
     */
    init {
        try {
            voiceRegState = parcel.readInt()
            dataRegState = parcel.readInt()
            voiceRoamingType = parcel.readInt()
            dataRoamingType = parcel.readInt()
            // A null string in the parcel becomes empty, which keeps these fields non-null.
            voiceOperatorAlphaLong = parcel.readString() ?: ""
            voiceOperatorAlphaShort = parcel.readString() ?: ""
            voiceOperatorNumeric = parcel.readString() ?: ""
            dataOperatorAlphaLong = parcel.readString() ?: ""
            dataOperatorAlphaShort = parcel.readString() ?: ""
            dataOperatorNumeric = parcel.readString() ?: ""
            // Booleans travel as ints, and any non-zero value reads as true.
            isManualNetworkSelection = 0 != parcel.readInt()
            voiceRadioTechnology = parcel.readInt()
            dataRadioTechnology = parcel.readInt()
            cssIndicator = 0 != parcel.readInt()
            networkId = parcel.readInt()
            systemId = parcel.readInt()
            cdmaRoamingIndicator = parcel.readInt()
            cdmaDefaultRoamingIndicator = parcel.readInt()
            cdmaEriIconIndex = parcel.readInt()
            cdmaEriIconMode = parcel.readInt()
            isEmergencyOnly = 0 != parcel.readInt()
            isDataRoamingFromRegistration = 0 != parcel.readInt()
            isUsingCarrierAggregation = 0 != parcel.readInt()
            lteEarfcnRsrpBoost = parcel.readInt()
            // readList appends the rebuilt Parcelable entries to the list, keeping their parcel
            // order; registrations later follows that order.
            parcel.readList(networkRegistrationStates, Parcelable::class.java.classLoader)
            channelNumber = parcel.readInt()
            // A null array in the parcel gives null here, which is replaced by an empty array.
            cellBandwidths = parcel.createIntArray() ?: IntArray(0)

            networkRegistrationStates.forEach {
                // Each entry is written into its own new parcel and read back from position 0, so
                // CellRegistration parses it apart from the outer parcel's position.
                val entryParcel = Parcel.obtain()
                entryParcel.setDataPosition(0)
                it.writeToParcel(entryParcel, 0)
                entryParcel.setDataPosition(0)
                registrations += CellRegistration(entryParcel)
                // obtain and recycle are paired for each entry, so every temporary parcel goes
                // back to the pool after its entry is parsed.
                entryParcel.recycle()
            }
        } catch (e: Exception) {
            // If an entry throws, registrations keeps the entries parsed before it and the later
            // ones are dropped.
            Logger.Log.error(e, "Error parsing ServiceState Pie")
        }
    }

    fun getRegistrationList(): List<CellIdentityInfo2> = registrations

    fun getDataState(): Int = dataRegState

    fun getVoiceState(): Int = voiceRegState

    fun getCsRegistration(): CellIdentityInfo2? = findRegistration(CellDomain.CS)

    fun getPsRegistration(): CellIdentityInfo2? = findRegistration(CellDomain.PS)

    /**
     * Whether the data connection uses carrier aggregation.
     */
    fun isAvailable(): Boolean = isUsingCarrierAggregation

    private fun findRegistration(cellDomain: CellDomain): CellIdentityInfo2? {
        // Only the first match counts. An empty list, or entries of another transport or domain,
        // give null.
        return registrations.firstOrNull {
            it.connectionType == NetworkType2.WWAN && it.cellDomain == cellDomain
        }
    }
}
