/*
 * Stores one phone call statistic and exposes it through CallStat. It covers the call kinds, total
 * and off-hook durations, the CSFB flag and mobility, plus connection, network, cell and VoWiFi
 * state for both the start and the end groups. The init block seeds the lateinit fields with zero
 * or unknown values, so every getter answers before bind. bind stamps the dates and copies every
 * stored field from another CallStat. phoneNumber is held in no field, and its getter returns a
 * constant.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatType
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration

internal class CallStatEntity : BaseEntity<CallStat>(), CallStat {

    /**
     * Column-name keys. The START and END groups mirror each other field for field.
     */
    object Field {
        const val TYPE: String = "type"
        const val CALL_TYPE: String = "call_type"

        const val DURATION: String = "duration"
        const val CSFB: String = "csfb"
        const val OFFHOOK_TIME: String = "offhook_time"
        const val MOBILITY: String = "mobility"

        const val CONNECTION_START: String = "connection_start"
        const val NETWORK_START: String = "network_start"
        const val CELL_START: String = "cell_start"
        const val VOWIFI_START: String = "vowifi_start"

        const val CONNECTION_END: String = "connection_end"
        const val NETWORK_END: String = "network_end"
        const val CELL_END: String = "cell_end"
        const val VOWIFI_END: String = "vowifi_end"
    }

    var localType: PhoneCallStatType = PhoneCallStatType.UNKNOWN
    override val type: PhoneCallStatType get() = localType

    var localCallType: CallStatType = CallStatType.None
    override val callType: CallStatType get() = localCallType


    /**
     * Declared lateinit, but the init block assigns it during construction, so no getter can read
     * it uninitialized.
     */
    lateinit var localDuration: TimeDuration

    override val totalDuration: TimeDuration get() = localDuration

    var localCsfb: Boolean = false
    override fun hasCsfb(): Boolean = localCsfb

    lateinit var localOffhookTime: TimeDuration
    override val offhookTime: TimeDuration get() = localOffhookTime

    lateinit var localMobility: MobilityStat
    override val mobility: MobilityStat get() = localMobility


    var localConnectionStart: ConnectionStat = ConnectionStat.UNKNOWN
    override val connectionStart: ConnectionStat get() = localConnectionStart

    lateinit var localNetworkStart: NetworkStat
    override val networkStart: NetworkStat get() = localNetworkStart

    /**
     * The init block defaults this and localCellEnd to CellStat.UnknownCellStat.
     */
    lateinit var localCellStart: CellStat<CellIdentityStat, CellSignalStat>
    override val cellStart: CellStat<CellIdentityStat, CellSignalStat> get() = localCellStart

    var localVoWifiStart: Boolean = false
    override val voWifiStart: Boolean get() = localVoWifiStart

    var localConnectionEnd: ConnectionStat = ConnectionStat.UNKNOWN
    override val connectionEnd: ConnectionStat get() = localConnectionEnd

    lateinit var localNetworkEnd: NetworkStat
    override val networkEnd: NetworkStat get() = localNetworkEnd

    lateinit var localCellEnd: CellStat<CellIdentityStat, CellSignalStat>
    override val cellEnd: CellStat<CellIdentityStat, CellSignalStat> get() = localCellEnd

    var localVoWifiEnd: Boolean = false
    override val voWifiEnd: Boolean get() = localVoWifiEnd

    /**
     * bind copies no phone number, so this returns the same constant whatever data was bound.
     */
    override val phoneNumber: String get() = ""

    /**
     * Runs once per construction, after BaseEntity's constructor. It gives each lateinit field a
     * zero-duration or unknown default.
     */
    init {
        this.localDuration = TimeDuration.get(0L)
        this.localOffhookTime = TimeDuration.get(0L)
        this.localMobility = MobilityStat.UNKNOWN
        this.localNetworkStart = NetworkStat.NETWORK_TYPE_UNKNOWN
        this.localCellStart = CellStat.UnknownCellStat
        this.localNetworkEnd = NetworkStat.NETWORK_TYPE_UNKNOWN
        this.localCellEnd = CellStat.UnknownCellStat
    }

    /**
     * Calls init with data.date, then copies the 14 call fields one by one. The start and end
     * groups are copied independently, so differing network or cell values at each end are both
     * kept.
     */
    override fun bind(data: CallStat) {
        init(data.date)
        localType = data.type
        localCallType = data.callType
        localDuration = data.totalDuration
        localCsfb = data.hasCsfb()
        localOffhookTime = data.offhookTime
        localMobility = data.mobility
        localConnectionStart = data.connectionStart
        localNetworkStart = data.networkStart
        localCellStart = data.cellStart
        localVoWifiStart = data.voWifiStart
        localConnectionEnd = data.connectionEnd
        localNetworkEnd = data.networkEnd
        localCellEnd = data.cellEnd
        localVoWifiEnd = data.voWifiEnd
    }
}
