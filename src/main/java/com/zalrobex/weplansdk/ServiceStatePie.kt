package com.zalrobex.weplansdk

import android.os.Parcel
import android.os.Parcelable
import com.zalrobex.utils.logger.Logger

/**
 * Reads an Android 9 (Pie) ServiceState from the parcel its writeToParcel produced, for the values
 * that release hides: the voice and data registration states, the carrier aggregation flag and the
 * network registration entries (read back as CellRegistration).
 */
class ServiceStatePie(parcel: Parcel) {

    private var voiceState: Int = 0
    private var dataState: Int = 0
    private var usingCarrierAggregation: Boolean? = null
    private val networkRegistrationStates: MutableList<Parcelable> = mutableListOf()
    private val registrationList: MutableList<CellRegistration> = mutableListOf()

    /**
     * Any exception stops reading; the values not yet read keep their defaults.
     */
    init {
        try {
            voiceState = parcel.readInt()
            dataState = parcel.readInt()
            parcel.readInt() // voice roaming type
            parcel.readInt() // data roaming type
            repeat(6) { parcel.readString() } // voice and data operator long, short and numeric
            parcel.readInt() // manual network selection
            parcel.readInt() // voice radio technology
            parcel.readInt() // data radio technology
            parcel.readInt() // css indicator
            parcel.readInt() // network id
            parcel.readInt() // system id
            parcel.readInt() // cdma roaming indicator
            parcel.readInt() // cdma default roaming indicator
            parcel.readInt() // cdma eri icon index
            parcel.readInt() // cdma eri icon mode
            parcel.readInt() // emergency only
            parcel.readInt() // data roaming from registration
            usingCarrierAggregation = parcel.readInt() != 0
            parcel.readInt() // lte earfcn rsrp boost
            parcel.readList(networkRegistrationStates, Parcelable::class.java.classLoader)

            // Each entry is written into a scratch parcel and read back as CellRegistration
            networkRegistrationStates.forEach {
                val entryParcel = Parcel.obtain()
                it.writeToParcel(entryParcel, 0)
                entryParcel.setDataPosition(0)
                registrationList += CellRegistration(entryParcel)
                entryParcel.recycle()
            }
        } catch (e: Exception) {
            Logger.Log.error(e, "Error parsing ServiceState Pie")
        }
    }

    fun getVoiceState(): Int = voiceState

    fun getDataState(): Int = dataState

    /**
     * Null when the parcel ended before the flag.
     */
    fun isAvailable(): Boolean? = usingCarrierAggregation

    fun getRegistrationList(): List<CellRegistration> = registrationList

    fun getCsRegistration(): CellIdentityInfo2? = findRegistration(CellDomain.CS)

    fun getPsRegistration(): CellIdentityInfo2? = findRegistration(CellDomain.PS)

    // The first WWAN entry of the domain, as the later parsers pick it
    private fun findRegistration(domain: CellDomain): CellIdentityInfo2? =
        registrationList.firstOrNull { it.connectionType == NetworkType2.WWAN && it.cellDomain == domain }
}
