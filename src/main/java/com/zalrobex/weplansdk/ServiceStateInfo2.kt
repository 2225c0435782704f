/*
 * Adapts an Android ServiceState to the SDK's ServiceStateEvent. Most values are read once, either
 * from the ServiceState directly or through a ServiceStateWrapper around it, and kept in lazy
 * properties. Private load functions reach those properties, and the public overrides return what
 * the load functions give. Values behind OS version checks fall back to Unknown or an empty list
 * on older releases. The registration-based values at the end are not cached: CellSignalHelper
 * extension functions work them out on each read.
 */
package com.zalrobex.weplansdk

import android.telephony.ServiceState
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getConnectionStatusOrUnknown
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getCsCell
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getDataCoverageByRadio
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getFirstCellIdentity
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getNrStateOrNone
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getPsCell
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.getVoiceCoverageByRadio
import com.zalrobex.weplansdk.CellSignalStatus.CellSignalHelper.isCellEnabled

class ServiceStateInfo2(private val androidServiceState: ServiceState): ServiceStateEvent {

    /**
     * The wrapper reads channel, cell list, registration states, roaming and availability. It is
     * created on first use and shared by those lazy values.
     */
    private val signalInfo by lazy { ServiceStateWrapper(androidServiceState) }

    /**
     * Like every lazy value below, this is computed at its first read and then returned unchanged
     * on each later call. Below Pie it is Unknown, and androidServiceState is not read.
     */
    private val duplexMode by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            DuplexMode.from(androidServiceState.duplexMode)
        } else {
            DuplexMode.Unknown
        }
    }
    private val channelValue by lazy { signalInfo.getChannel() }
    /**
     * Wrapper entries that are not CellIdentityInfo2 are dropped without notice, so this list may
     * be shorter than the wrapper's or empty.
     */
    private val cellsValue by lazy { signalInfo.getCellList().filterIsInstance<CellIdentityInfo2>() }
    private val cellIdentityValue by lazy { CoverageStatus.fromCode(signalInfo.getDataState()) }

    /**
     * From S on, only the PS cell decides, and the result is unknown when there is no PS cell.
     * Below S, the framework's data technology is used unless it is unknown. In that case the PS
     * cell's technology is used, and with no PS cell the result stays unknown.
     */
    private val dataRadioTechnologyValue by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            this.primaryCell?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            val dataRadioTechnology = RadioTechnology.fromCode(androidServiceState.getDataRadioTechnology())
            if (dataRadioTechnology != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) {
                dataRadioTechnology
            } else {
                this.primaryCell?.radioTechnology ?: dataRadioTechnology
            }
        }
    }

    private val fallbackCellIdentity by lazy { CoverageStatus.fromCode(signalInfo.getVoiceState()) }
    private val voiceRadioTechnologyValue by lazy {
        // Same rule as the data technology, with the voice (CS) registration: from S only it is used. Below S,
        // it is consulted only when the framework reports unknown.
        if (OSVersionUtils.isGreaterOrEqualThanS()) {
            this.getCsCell()?.radioTechnology ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        } else {
            val vr = RadioTechnology.fromCode(androidServiceState.getVoiceRadioTechnology())
            if (vr != RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN) {
                vr
            } else {
                this.getCsCell()?.radioTechnology ?: vr
            }
        }
    }

    /**
     * Below Pie the list is empty and cellBandwidths is not called; otherwise the array is copied
     * into a list.
     */
    private val bandwidths by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            androidServiceState.cellBandwidths.toList()
        } else {
            listOf()
        }
    }

    private val roaming by lazy { signalInfo.isEmergencyOnly() }
    private val voiceCoverageValue by lazy { RoamingType.fromCode(signalInfo.getVoiceRoaming()) }
    private val dataCoverageValue by lazy { RoamingType.fromCode(signalInfo.getDataRoaming()) }
    // Falls back to the interface's default (not registered) when the wrapper has no value
    private val registered by lazy { signalInfo.getAvailableFlag() ?: false }
    private val cellSignal by lazy { FrequencyRange.fromCode(signalInfo.getDataNetworkType()) }

    private fun loadVoiceRadioTechnology(): RadioTechnology {
        return voiceRadioTechnologyValue
    }
    private fun loadVoiceCoverage(): RoamingType {
        return voiceCoverageValue
    }
    private fun loadCells(): List<CellIdentityInfo2> {
        return cellsValue
    }
    private fun loadRegistered(): Boolean {
        return registered
    }
    private fun loadChannel(): Int {
        return channelValue
    }
    private fun loadCellIdentity(): CoverageStatus {
        return cellIdentityValue
    }
    private fun loadDataRadioTechnology(): RadioTechnology {
        return dataRadioTechnologyValue
    }
    private fun loadDataCoverage(): RoamingType {
        return dataCoverageValue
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

    /**
     * Reports the voice roaming type; connectionStatus below gives the data roaming type.
     */
    override val coverageStatus: RoamingType
        get() = loadVoiceCoverage()

    override val dataRadioTechnology: RadioTechnology
        get() = loadDataRadioTechnology()

    override val voiceRadioTechnology: RadioTechnology
        get() = loadVoiceRadioTechnology()

    override val channel: Int
        get() = loadChannel()

    override val carrierType: FrequencyRange
        get() = loadCellSignal()

    override val cells: List<CellIdentityInfo2>
        get() = loadCells()

    /**
     * Returns the cell bandwidth list, typed as List<Any>; these are the same values that
     * getCellBandwidths returns.
     */
    override val neighbourCells: List<Any>
        get() = loadCellBandwidths()

    override val isRegistered: Boolean
        get() = loadRegistered()

    override val cellType: DuplexMode
        get() = loadDuplexMode()

    override val connectionStatus: RoamingType
        get() = loadDataCoverage()

    /**
     * Voice coverage comes from the wrapper's voice state and dataCoverageState from its data
     * state; CoverageStatus.fromCode maps both.
     */
    override val voiceCoverageState: CoverageStatus
        get() = loadFallbackCellIdentity()

    override val dataCoverageState: CoverageStatus
        get() = loadCellIdentity()

    // The data (PS) registration entry is the primary one; the voice technology reads the CS one.
    override val primaryCell: CellIdentityInfo2?
        get() = getPsCell()

    /**
     * From here on, values are not cached: each read calls the imported CellSignalHelper extension
     * on this instance again.
     */
    override val isRegistered2: Boolean
        get() = isCellEnabled()

    override val serviceState: StateFlags
        get() = getConnectionStatusOrUnknown()

    override val nrState: RestrictionState
        get() = getNrStateOrNone()

    override val cellIdentity: CellIdentity4?
        get() = getFirstCellIdentity()

    override val dataCoverage: CoverageType2
        get() = getDataCoverageByRadio()

    override val voiceCoverage: CoverageType2
        get() = getVoiceCoverageByRadio()

    /**
     * Fixed to false for this type.
     */
    override val isUnknown: Boolean
        get() = false

    override fun getCellBandwidths(): List<Int> = loadCellBandwidths()
}
