/*
 * Defines a common cell-identity contract over the platform's per-technology cell identities, with
 * JSON round-tripping and conversion from platform objects. Each identity's NetworkType3 selects
 * the concrete identity class used both to serialize it and to parse it back. Both directions go
 * through one shared Gson, built lazily with five technologies registered. fromIdentity wraps
 * platform identities according to their runtime class and is gated by OS version. A fixed unknown
 * identity covers the case where nothing is known.
 */
package com.zalrobex.weplansdk

import android.os.Parcelable
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.google.gson.Gson

/**
 * Validity and serialization are both derived from type and cellId, so an implementation only
 * supplies the raw values.
 */
interface CellIdentity4 {
    val identityClazz: Class<*>
        get() = this.type.cellClasses.identityClass
    val simSlot: Int
    /**
     * A cell id is rejected when it equals any of four sentinel values, among them 0 and
     * Int.MAX_VALUE. For example, 12345 is valid while 0 is not.
     */
    val isValid: Boolean
        get() = this.cellId != Int.MAX_VALUE.toLong() &&
                this.cellId != Long.MAX_VALUE &&
                this.cellId != 0L &&
                this.cellId != 0xFFFFFFFL
    val cellId: Long
    val nonEncriptedCellId: String
    val operatorNameLong: String?
    val operatorNameShort: String?
    val source: CellInfoType
    val type: NetworkType3

    /**
     * Serializes against the type's identity class rather than the runtime class, so the output
     * carries that class's fields.
     */
    fun toJsonString(): String {
        return getSerializer().toJson(this, this.type.cellClasses.identityClass)
    }

    /**
     * Its cellId is Int.MAX_VALUE, so isValid is false for it.
     */
    object UnknownCellIdentity: CellIdentity4 {
        override val simSlot: Int
            get() = -1
        override val cellId: Long
            get() = Int.MAX_VALUE.toLong()
        override val nonEncriptedCellId: String
            get() = ""
        override val operatorNameLong: String?
            get() = null
        override val operatorNameShort: String?
            get() = null
        override val source: CellInfoType
            get() = CellInfoType.Unknown
        override val type: NetworkType3
            get() = NetworkType3.UNKNOWN
    }


    companion object CellIdentityFactory {
        /**
         * Built on first use and then shared by every serialize and parse call.
         */
        private val serializerLazy: Lazy<Gson> = lazy {
            SerializerFactory.createGson(
                listOf(
                    NetworkType3.NR.cellClasses.identityClass,
                    NetworkType3.LTE.cellClasses.identityClass,
                    NetworkType3.WCDMA.cellClasses.identityClass,
                    NetworkType3.GSM.cellClasses.identityClass,
                    NetworkType3.CDMA.cellClasses.identityClass
                )
            )
        }
        private fun getSerializer(): Gson = serializerLazy.value

        /**
         * UNKNOWN ignores the string and returns the unknown cell's identity. Other types are
         * parsed into their identity class and cast, so the string has to match that class.
         */
        fun fromJson(cellType: NetworkType3, fromJson: String?): CellIdentity4 {
            return when (cellType) {
                NetworkType3.UNKNOWN -> Cell.UnknownCell.cellIdentity
                else -> getSerializer().fromJson(fromJson, cellType.cellClasses.identityClass) as CellIdentity4
            }
        }

        /**
         * Returns null below JellyBeanMR2, for NR below Q, and for any unmatched platform class.
         */
        fun fromIdentity(cellIdentity: Parcelable, source: CellInfoType): CellIdentity4? {
            if (OSVersionUtils.isGreaterOrEqualThanJellyBeanMR2().not()) return null

            return when (cellIdentity) {
                is CellIdentityLte -> LteCellIdentityWrapper(cellIdentity, source)
                is CellIdentityGsm -> GsmCellIdentity(cellIdentity, source)
                is CellIdentityCdma -> CdmaCellIdentity(cellIdentity, source)
                is CellIdentityWcdma -> WcdmaCellIdentity(cellIdentity, source)
                else -> {
                    if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                        when (cellIdentity) {
                            is CellIdentityNr -> NrCellIdentityAdapter(cellIdentity, source)
                            else -> null
                        }
                    } else null
                }
            }
        }
    }
}

/**
 * The network code of the identity's technology; CDMA and unknown identities carry none.
 */
fun CellIdentity4.getMnc(): Int? = when (this) {
    is CellIdentity2 -> mnc
    is CellIdentity3 -> mnc
    is WcdmaCellIdentity2 -> mnc
    is NeighborCellInfo -> mnc
    else -> null
}
