/*
 * Describes a cell's service state with separate voice and data radio technologies and coverage.
 * Connection types are derived by passing a network type id and a coverage value to
 * NetworkType.fromCodes. UnknownCellStatus fills every field with an unknown or empty value.
 * Serialization both ways uses one serializer that the companion creates lazily and that
 * toJsonString and parse share.
 */
package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.NetworkInfo2 as NetworkType

interface CellStatus {
    val isRegistered: Boolean
        get() = false
    val serviceState: StateFlags
    val connectionStatus: RoamingType
    val coverageStatus: RoamingType
    val isUnknown: Boolean
    val neighbourCells: List<Any>

    val dataConnectionType: NetworkType
        get() {
            // Recomputed on every read from the data technology's network type id and the data
            // coverage value. voiceConnectionType does the same with the voice pair.
            val networkTypeCode = dataRadioTechnology.networkType.id

            return NetworkType.fromCodes(networkTypeCode, dataCoverage.value)
        }
    val voiceConnectionType: NetworkType
        get() {
            val networkTypeCode = voiceRadioTechnology.networkType.id

            return NetworkType.fromCodes(networkTypeCode, voiceCoverage.value)
        }
    val primaryConnectionType: NetworkType?
        get() {
            // Falls back to the voice radio technology when the data one is unknown
            val primaryNetworkType = when (val networkType = dataRadioTechnology.networkType) {
                NetworkType.NETWORK_TYPE_UNKNOWN -> {
                    voiceRadioTechnology.networkType
                }
                else -> networkType

            }

            // Coverage comes from the same side (data or voice) as the technology
            // chosen above.
            val primaryCoverage = if (dataRadioTechnology.networkType == NetworkType.NETWORK_TYPE_UNKNOWN) voiceCoverage else dataCoverage
            // Example: with the data technology unknown, both the id and the coverage come from
            // the voice side, so the result equals voiceConnectionType. Otherwise it equals
            // dataConnectionType.
            return NetworkType.fromCodes(primaryNetworkType.id, primaryCoverage.value)
        }
    val nrState: RestrictionState

    //Shared
    val channel: Int
    val carrierType: FrequencyRange
    val cellType: DuplexMode

    //Voice
    val voiceCoverage: CoverageType2
    val voiceRadioTechnology: RadioTechnology

    //Data
    val dataCoverage: CoverageType2
    val dataCoverageStatus: CoverageType2
        get() = voiceCoverage
    val dataRadioTechnology: RadioTechnology

    fun toJsonString(): String {
        return getSerializer().toJson(this)
    }

    /**
     * Singleton placeholder for when no real status exists. It reports channel -1, an empty
     * neighbour list and isUnknown true.
     */
    object UnknownCellStatus : CellStatus {
        override val isRegistered: Boolean
            get() = false
        override val serviceState: StateFlags
            get() = StateFlags.UnknownStateFlags
        override val connectionStatus: RoamingType
            get() = RoamingType.Unknown
        override val coverageStatus: RoamingType
            get() = RoamingType.Unknown
        override val isUnknown: Boolean
            get() = true
        override val neighbourCells: List<Any>
            get() = emptyList()
        override val nrState: RestrictionState
            get() = RestrictionState.None
        override val channel: Int
            get() = -1
        override val carrierType: FrequencyRange
            get() = FrequencyRange.Unknown
        override val cellType: DuplexMode
            get() = DuplexMode.Unknown
        override val voiceCoverage: CoverageType2
            get() = CoverageType2.COVERAGE_UNKNOWN
        override val voiceRadioTechnology: RadioTechnology
            get() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        override val dataCoverage: CoverageType2
            get() = CoverageType2.COVERAGE_UNKNOWN
        override val dataRadioTechnology: RadioTechnology
            get() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the serializer is created only once, on the
         * first toJsonString or parse, even when first calls overlap.
         */
        private val parserLazy = lazy {
            SerializerFactory.createSerializer(CellStatus::class.java)
        }

        private fun getSerializer(): JsonConverter<CellStatus> {
            return parserLazy.value
        }

        /**
         * Null text gives null without creating the serializer. Otherwise the parsed object is
         * cast, which throws ClassCastException if it isn't a CellStatus.
         */
        fun parse(text: String?): CellStatus? {
            return text?.let { getSerializer().parseObject(it) as CellStatus }
        }
    }
}

/**
 * Whether the cell uses carrier aggregation: the flag the service state keeps as isRegistered.
 */
fun CellStatus.getCarrierAggregation(): Boolean = isRegistered
