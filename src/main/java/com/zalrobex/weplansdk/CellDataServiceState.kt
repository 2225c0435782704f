/*
 * Rebuilds a CellStatus from the few service-state columns that are stored. Members that have no
 * column return fixed unknown or empty values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell

class CellDataServiceState(
        override val channel: Int,
        private val duplexMode: DuplexMode,
        private val carrierAggregation: Boolean,
        override val nrState: RestrictionState,
        private val nrFrequencyRange: FrequencyRange,
        override val dataRadioTechnology: RadioTechnology,
        private val dataRoaming: RoamingType
    ) : CellStatus {

        override val serviceState: StateFlags = StateFlags.UnknownStateFlags
        override val coverageStatus: RoamingType = RoamingType.Unknown

        override val isRegistered: Boolean get() = carrierAggregation
        override val connectionStatus: RoamingType = dataRoaming

        /**
         * Data coverage is derived from the network type of the radio technology. Voice coverage
         * is always unknown because no voice column is read.
         */
        override val dataCoverage: CoverageType2
            get() = dataRadioTechnology.networkType.coverage
        override val voiceCoverage: CoverageType2
            get() = CoverageType2.COVERAGE_UNKNOWN

        /**
         * cellType exposes the stored duplex mode, and carrierType exposes the stored NR frequency
         * range.
         */
        override val cellType: DuplexMode
            get() = duplexMode

        override val carrierType: FrequencyRange
            get() = nrFrequencyRange

        override val voiceRadioTechnology: RadioTechnology
            get() = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        override val neighbourCells: List<Cell> = emptyList()
        override val isUnknown: Boolean = false
    }
