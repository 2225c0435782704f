package com.zalrobex.sdk.core.domain.serializer.converter

import G5.e_2
import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.controller.data.cell.CellSdk
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CallInfo
import com.zalrobex.weplansdk.CallState
import com.zalrobex.weplansdk.SerializerFactory
import java.lang.reflect.Type

/**
 * Converts CallInfo with its date as millis, its call state as a code and its cell as a nested
 * object. Null maps to null.
 */
internal class CallDimensionSerializer: ItemSerializer<CallInfo> {

    override fun deserialize(json: j_2?, typeOfT: Type, context: h_2): CallInfo? {
        return json?.let { JsonCallDimension(it as m_2) }
    }

    override fun serialize(src: CallInfo?, typeOfSrc: Type, context: p_2): j_2? {

        if (src == null) {
            return null
        }
        return m_2().apply {
            B(dateKey, src.date.millis)
            B(callStatusKey, src.callStatus.code)
            // The nested cell uses the companion serializer for Cell on both write and read, so
            // the two directions share one format.
            y(cellKey, gson.B(src.cell, Cell::class.java))
        }
    }

    class JsonCallDimension(json: m_2): CallInfo {
        override val date: WeplanDate =
            json.F(dateKey)?.s()?.let { WeplanDate(it) } ?: CallInfo.EmptyCallInfo.date
        override val callStatus: CallState =
            json.F(callStatusKey)?.j()?.let { CallState.Companion.get(it) } ?: CallInfo.EmptyCallInfo.callStatus
        /**
         * Missing fields fall back to CallInfo.EmptyCallInfo. The decoded Cell is cast to CellSdk.
         */
        override val cell: CellSdk = json
            .F(cellKey)?.o()?.let {
                gson.h(it, Cell::class.java) as CellSdk
            } ?: CallInfo.EmptyCallInfo.cell
    }

    companion object {
        private const val cellKey = "cell"
        private const val callStatusKey = "call_status"
        private const val dateKey = "date"

        /**
         * Built once on first use and shared by every instance.
         */
        private val gson: e_2 by lazy {
            SerializerFactory.createSerializer(listOf(Cell::class.java))
        }
    }
}
