package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatType
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

internal class CallStatConverter: ModelStatConverter<Any, Any?> {

    override fun getFromClazz(): Class<*> = CallNetworkStats::class.java

    /**
     * Throws ClassCastException for any input other than CallNetworkStats.
     */
    override fun parse(from: Any): Any? = toCallStat(from as CallNetworkStats)

    /**
     * Every property is recomputed from the source stats on each read rather than captured once.
     */
    fun toCallStat(from: CallNetworkStats): CallStat {
        return object : CallStat {
            override val callType: CallStatType
                get() = mapCallType(from.callType)

            /**
             * End values come from the stats' own fields, while start values come from
             * startDimensions.
             */
            override val cellEnd: CellStat
                get() = from.cellEnvironment?.primaryCell?.let {
                    CellStatMapper.toCellStat(it)
                } ?: CellStat.UnknownCellStat

            override val cellStart: CellStat
                get() = from.startDimensions.cellEnvironment?.primaryCell?.let {
                    CellStatMapper.toCellStat(it)
                } ?: CellStat.UnknownCellStat

            override val connectionEnd: ConnectionStat
                get() = ConnectionStatMapper.toConnectionStat(from.connection)

            override val connectionStart: ConnectionStat
                get() = ConnectionStatMapper.toConnectionStat(from.startDimensions.connection)

            override val date: WeplanDate
                get() = from.callStartDate

            override fun hasCsfb(): Boolean = from.hasCsFallback()

            override val mobility: MobilityStat
                get() = MobilityMapper.toMobilityStat(from.startDimensions.mobility)

            override val networkEnd: NetworkStat
                get() = NetworkStatMapper.toNetworkStat(from.serviceState.dataRadioTechnology.dataCarrierType)

            override val networkStart: NetworkStat
                get() = NetworkStatMapper.toNetworkStat(from.startDimensions.serviceState.dataRadioTechnology.dataCarrierType)

            override val offhookTime: TimeDuration
                get() = TimeDuration.get(from.offhookTimeInMillis)

            /**
             * The phone number is always reported as empty.
             */
            override val phoneNumber: String
                get() = ""

            override val totalDuration: TimeDuration
                get() = TimeDuration.get(from.totalDurationInMillis)

            override val type: PhoneCallStatType
                get() = mapPhoneCallType(from.type)

            override val voWifiEnd: Boolean
                get() = from.voWifiAvailable

            override val voWifiStart: Boolean
                get() = from.startDimensions.voWifiAvailable

        }
    }

    private fun mapCallType(callType: CallType): CallStatType {
        // This when has no else branch, so a new CallType stops compilation here until it is
        // mapped.
        return when (callType) {
            CallType.None -> CallStatType.None
            CallType.Call -> CallStatType.Call
            CallType.Voip -> CallStatType.Voip
            CallType.CallScreening -> CallStatType.CallScreening
            CallType.CallRedirect -> CallStatType.CallRedirect
            CallType.VoipRedirect -> CallStatType.VoipRedirect
        }
    }

    private fun mapPhoneCallType(type: CallDirection): PhoneCallStatType {
        return when (type) {
            CallDirection.UNKNOWN -> PhoneCallStatType.UNKNOWN
            CallDirection.INCOMING -> PhoneCallStatType.INCOMING
            // Missed incoming calls are reported as INCOMING.
            CallDirection.MISSED_INCOMING -> PhoneCallStatType.INCOMING
            CallDirection.OUTGOING -> PhoneCallStatType.OUTGOING
        }
    }
}
