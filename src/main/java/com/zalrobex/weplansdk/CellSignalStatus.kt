/*
 * Describes a device's cellular state (registration, service state, coverage, NR restriction and
 * the reported cells) and adds helpers that derive values from it. The helpers read either the
 * cells list, taking the first match in list order, or the primary cell, falling back to an
 * unknown, none or false value when it is null. Coverage comes from pairing a coverage status with
 * the matching radio technology, and LTE is raised to 5G when the NR state's nsa flag is set.
 */
package com.zalrobex.weplansdk

interface CellSignalStatus : CellStatus {
    val isRegistered2: Boolean
    override val isRegistered: Boolean
    override val serviceState: StateFlags
    val primaryCell: CellIdentityInfo2?
    val cellIdentity: CellIdentity4?
    override val dataCoverage: CoverageType2
    override val nrState: RestrictionState
    override val voiceCoverage: CoverageType2
    val voiceCoverageState: CoverageStatus
    val dataCoverageState: CoverageStatus
    val cells: List<CellIdentityInfo2>

    /**
     * Bandwidths of the serving cells (ServiceState.getCellBandwidths); empty where none are known.
     */
    fun getCellBandwidths(): List<Int> = emptyList()

    // region CellSignalHelper
    object CellSignalHelper {
        // Takes the first WWAN cell of the domain in list order; a non-WWAN cell of the same
        // domain is skipped, and null comes back when none match or the list is empty.
        private fun CellSignalStatus.getCellByDomain(domain: CellDomain) = this.cells.firstOrNull {
            it.connectionType == NetworkType2.WWAN && it.cellDomain == domain
        }

        fun CellSignalStatus.getPsCell() = getCellByDomain(CellDomain.PS)

        fun CellSignalStatus.getCsCell() = getCellByDomain(CellDomain.CS)

        // Limited coverage does not count: only COVERAGE_ON on data or on voice gives true.
        fun CellSignalStatus.isCoverageOn() = this.dataCoverageState == CoverageStatus.COVERAGE_ON || this.voiceCoverageState == CoverageStatus.COVERAGE_ON

        // Skips cells without an identity, so cells whose identities are [null, A] give A; all
        // null or no cells gives null.
        fun CellSignalStatus.getFirstCellIdentity(): CellIdentity4? = this.cells.map { it.cellIdentity }.firstOrNull { it != null }

        fun CellSignalStatus.getConnectionStatusOrUnknown(): StateFlags =
            primaryCell?.settingsFlags ?: StateFlags.UnknownStateFlags

        fun CellSignalStatus.isCellEnabled(): Boolean {
            return primaryCell?.isEnabled ?: false
        }

        fun CellSignalStatus.getNrStateOrNone(): RestrictionState {
            return primaryCell?.nrState ?: RestrictionState.None
        }

        fun CellSignalStatus.getDataCoverageByRadio(): CoverageType2 {
            return getCoverageState(this.dataCoverageState, this.dataRadioTechnology)
        }

        fun CellSignalStatus.getVoiceCoverageByRadio(): CoverageType2 {
            return getCoverageState(this.voiceCoverageState, this.voiceRadioTechnology)
        }

        // The nrState's nsa flag (set for every reported NR state) only affects LTE radios.
        private fun CellSignalStatus.getCoverageState(coverage: CoverageStatus, radio: RadioTechnology): CoverageType2 {
            return this.getCoverageStateFor(coverage, radio, this.nrState.nsa)
        }

        private fun CellSignalStatus.getCoverageStateFor(
            coverage: CoverageStatus,
            radio: RadioTechnology,
            nsa: Boolean
        ): CoverageType2 {
            // Only COVERAGE_ON looks at the radio; every other status maps to the CoverageType2 of
            // the same name. E.g. ON with LTE_CA gives COVERAGE_5G if nsa is set, else
            // COVERAGE_4G; any non-LTE radio uses its network type's coverage.
            return when (coverage) {
                CoverageStatus.COVERAGE_NULL -> CoverageType2.COVERAGE_NULL
                CoverageStatus.COVERAGE_LIMITED -> CoverageType2.COVERAGE_LIMITED
                CoverageStatus.COVERAGE_OFF -> CoverageType2.COVERAGE_OFF
                CoverageStatus.COVERAGE_UNKNOWN -> CoverageType2.COVERAGE_UNKNOWN
                CoverageStatus.COVERAGE_SIM_UNAVAILABLE -> CoverageType2.COVERAGE_SIM_UNAVAILABLE
                CoverageStatus.COVERAGE_ON -> {
                    when (radio) {
                        RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE,
                        RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE_CA -> if (nsa) CoverageType2.COVERAGE_5G else CoverageType2.COVERAGE_4G
                        else -> radio.networkType.coverage
                    }
                }
            }
        }
    }
    // endregion
}
