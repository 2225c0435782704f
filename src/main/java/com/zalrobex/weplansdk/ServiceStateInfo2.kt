package com.zalrobex.weplansdk

import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Every value is computed from the ServiceState on first read and then reused for the life of this
 * object.
 */
class ServiceStateInfo2(private val serviceState: ServiceState): ServiceStateEvent {

    private val signalInfo by lazy { ServiceStateWrapper(serviceState) }

    private val duplexMode by lazy {
        // ServiceState.duplexMode exists only from Android P, so older versions always report
        // Unknown.
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            DuplexMode.from(serviceState.duplexMode)
        } else {
            DuplexMode.Unknown
        }
    }
    private val channel by lazy { signalInfo.getChannel() }
    private val cells by lazy { signalInfo.getCellList() }
    /**
     * The data state feeds the data coverage, while the voice state below feeds the voice
     * coverage.
     */
    private val cellIdentity by lazy { CoverageStatus.fromCode(signalInfo.getDataState()) }

    private val dataRadioTechnology by lazy {
        // From S, the data technology comes only from the primary cell. Below S, the framework
        // value wins and the primary cell is used only when that value is unknown.
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            this.getPrimaryCell()?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            val dataRadioTechnology = RadioTechnology.fromCode(serviceState.getDataRadioTechnology())
            if (dataRadioTechnology != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) {
                dataRadioTechnology
            } else {
                this.getPrimaryCell()?.radioTechnology ?: dataRadioTechnology
            }
        }
    }

    private val fallbackCellIdentity by lazy { CoverageStatus.fromCode(signalInfo.getVoiceState()) }
    private val voiceRadioTechnology by lazy {
        // Same rule as the data technology: from S only getDataConnectionRadio() is used. Below S,
        // it is consulted only when the framework reports unknown.
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            this.getDataConnectionRadio()?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            val vr = RadioTechnology.fromCode(serviceState.getVoiceRadioTechnology())
            if (vr != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) {
                vr
            } else {
                this.getDataConnectionRadio()?.radioTechnology ?: vr
            }
        }
    }

    private val bandwidths by lazy {
        // cellBandwidths exists only from Android P, so older versions get an empty list. The
        // array is copied into a list here.
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            serviceState.cellBandwidths.toList()
        } else {
            listOf()
        }
    }

    private val roaming by lazy { signalInfo.isEmergencyOnly() }
    private val voiceCoverage by lazy { RoamingType.fromCode(signalInfo.getVoiceRoaming()) }
    private val dataCoverage by lazy { RoamingType.fromCode(signalInfo.getDataRoaming()) }
    // Falls back to the interface's default when the wrapper has no value
    private val registered by lazy { signalInfo.getAvailableFlag() ?: super.isRegistered() }
    private val cellSignal by lazy { FrequencyRange.fromCode(signalInfo.getDataNetworkType()) }

    private fun loadVoiceRadioTechnology(): RadioTechnology {
        return voiceRadioTechnology
    }
    private fun loadVoiceCoverage(): RoamingType {
        return voiceCoverage
    }
    private fun loadCells(): List<CellIdentityInfo2> {
        return cells
    }
    private fun loadRegistered(): Boolean {
        return registered
    }
    private fun loadChannel(): Int {
        return channel
    }
    private fun loadCellIdentity(): CoverageStatus {
        return cellIdentity
    }
    private fun loadDataRadioTechnology(): RadioTechnology {
        return dataRadioTechnology
    }
    private fun loadDataCoverage(): RoamingType {
        return dataCoverage
    }
    private fun loadDuplexMode(): DuplexMode {
        return duplexMode
    }
    private fun loadCellBandwidths(): List<Int> {
        return bandwidths
    }

    private fun loadCellSignal(): FrequencyRange {
        return cellSignal
    }

    private fun loadFallbackCellIdentity(): CoverageStatus {
        return fallbackCellIdentity
    }

    override fun getVoiceRoamingType(): RoamingType {
        return loadVoiceCoverage()
    }

    override fun getDataRadioTechnology(): RadioTechnology {
        return loadDataRadioTechnology()
    }

    override fun getVoiceRadioTechnology(): RadioTechnology {
        return loadVoiceRadioTechnology()
    }

    override fun getChannel(): Int {
        return loadChannel()
    }

    override fun getCarrierType(): FrequencyRange {
        return loadCellSignal()
    }

    override fun getNeighbourCells(): List<CellIdentityInfo2> {
        return loadCells()
    }

    override fun getCells(): List<Int> {
        return loadCellBandwidths()
    }

    override fun isRegistered(): Boolean {
        return loadRegistered()
    }

    override fun getDuplexMode(): DuplexMode {
        return loadDuplexMode()
    }

    override fun getConnectionStatus(): RoamingType {
        return loadDataCoverage()
    }

    override fun getVoiceCoverageState(): CoverageStatus {
        return loadFallbackCellIdentity()
    }

    override fun getDataCoverageState(): CoverageStatus {
        return loadCellIdentity()
    }
}
