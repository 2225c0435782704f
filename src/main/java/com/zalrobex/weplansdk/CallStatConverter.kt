/*
 * Converts a CallNetworkStats record into the stats domain's CallStat model. parse casts its input
 * and passes it to toCallStat. toCallStat returns an anonymous CallStat whose getters read the
 * record on every access rather than copying values up front. Start values come from
 * startDimensions and end values from the record's own fields. Two private mappers translate the
 * call type and the call direction enums.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.stats.domain.call.CallStat
import com.zalrobex.sdk.stats.domain.call.CallStatType
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.NetworkStat
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.utils.date.WeplanDate

internal class CallStatConverter: ModelStatConverter<Any, Any?> {

    /**
     * Reports CallNetworkStats as the class parse expects; any other object passed to parse fails
     * the cast with a ClassCastException.
     */
    override fun getFromClazz(): Class<*> = CallNetworkStats::class.java

    override fun parse(from: Any): Any? = toCallStat(from as CallNetworkStats)

    fun toCallStat(from: CallNetworkStats): CallStat {
        return object : CallStat {
            override val callType: CallStatType
                get() = mapCallType(from.callType)

            /**
             * A missing cell environment or a missing primary cell gives CellStat.UnknownCellStat
             * instead of null; cellStart applies the same rule to startDimensions.
             */
            override val cellEnd: CellStat<CellIdentityStat, CellSignalStat>
                get() = from.cellEnvironment?.getPrimaryCell()?.let {
                    it.toCellStat()
                } ?: CellStat.UnknownCellStat

            override val cellStart: CellStat<CellIdentityStat, CellSignalStat>
                get() = from.startDimensions.cellEnvironment?.getPrimaryCell()?.let {
                    it.toCellStat()
                } ?: CellStat.UnknownCellStat

            override val connectionEnd: ConnectionStat
                get() = from.connection.toConnectionStat()

            override val connectionStart: ConnectionStat
                get() = from.startDimensions.connection.toConnectionStat()

            override val date: WeplanDate
                get() = from.getCallStartDate()

            override fun hasCsfb(): Boolean = from.hasCsFallback()

            /**
             * Mobility has no end counterpart, so only the value in startDimensions is exposed.
             */
            override val mobility: MobilityStat
                get() = from.startDimensions.mobility.toMobilityStat()

            /**
             * Derived from the network type of the service state's data radio technology, both
             * here and for networkStart.
             */
            override val networkEnd: NetworkStat
                get() = from.serviceState.dataRadioTechnology.networkType.toNetworkStat()

            override val networkStart: NetworkStat
                get() = from.startDimensions.serviceState.dataRadioTechnology.networkType.toNetworkStat()

            /**
             * Both durations wrap millisecond counts through TimeDuration.get.
             */
            override val offhookTime: TimeDuration
                get() = TimeDuration.get(from.getOffhookTimeInMillis())

            override val phoneNumber: String
                get() = ""

            override val totalDuration: TimeDuration
                get() = TimeDuration.get(from.getTotalDurationInMillis())

            override val type: PhoneCallStatType
                get() = mapPhoneCallType(from.getType())

            override val voWifiEnd: Boolean
                get() = from.voWifiAvailable

            override val voWifiStart: Boolean
                get() = from.startDimensions.voWifiAvailable

        }
    }

    private fun mapCallType(callType: CallType): CallStatType {
        // Each CallType maps to the constant of the same name. The when has no else branch, so a
        // new CallType must be added here for this to compile.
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
        // MISSED_INCOMING folds into INCOMING, so the resulting type cannot tell a missed call
        // from an answered one.
        return when (type) {
            CallDirection.UNKNOWN -> PhoneCallStatType.UNKNOWN
            CallDirection.INCOMING -> PhoneCallStatType.INCOMING
            CallDirection.MISSED_INCOMING -> PhoneCallStatType.INCOMING
            CallDirection.OUTGOING -> PhoneCallStatType.OUTGOING
        }
    }
}
