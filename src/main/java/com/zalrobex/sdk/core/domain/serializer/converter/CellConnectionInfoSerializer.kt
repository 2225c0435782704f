package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellConnectionStatus
import java.lang.reflect.Type

/**
 * Converts CellConnectionInfo to and from JSON. Null maps to null in both directions.
 */
internal class CellConnectionInfoSerializer: ItemSerializer<CellConnectionInfo> {

    override fun deserialize(json: j_2?, typeOfT: Type, context: h_2): CellConnectionInfo? {
        return json?.let { JsonCellConnectionInfo(it as m_2) }
    }

    override fun serialize(
        src: CellConnectionInfo?,
        typeOfSrc: Type,
        context: p_2
    ): j_2? {
        if (src == null){
            return null
        }
        // The date is stored as epoch millis under "timestamp" and the status as its code.
        return m_2().apply {
            z(registeredKey, src.isRegistered)
            B(connectionStatusKey, src.cellConnectionStatus.code)
            B(timestampKey, src.date.millis)
        }
    }

    /**
     * Absent fields read as not registered, CellConnectionStatus.Unknown and WeplanDate(0), that
     * is millis 0.
     */
    class JsonCellConnectionInfo(json: m_2): CellConnectionInfo {

        override val isRegistered: Boolean =
            json.F(registeredKey)?.a() ?: false
        override val cellConnectionStatus: CellConnectionStatus =
            json.F(connectionStatusKey)?.j()?.let { CellConnectionStatus.Companion.get(it) }
                ?: CellConnectionStatus.Unknown
        override val date: WeplanDate =
            json.F(timestampKey)?.s()?.let { WeplanDate(it) } ?: WeplanDate(0)
    }

    companion object{
        private const val registeredKey = "registered"
        private const val connectionStatusKey = "connectionStatus"
        private const val timestampKey = "timestamp"
    }
}
