package com.zalrobex.sdk.core.domain.serializer.converter

import G5.h_2
import G5.j_2
import G5.m_2
import G5.p_2
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.DataSettings
import com.zalrobex.weplansdk.WakeupType
import java.lang.reflect.Type

/**
 * Converts DataSettings to and from a flat JSON object. A null value maps to null in both
 * directions.
 */
internal class AlarmSettingsSerializer: ItemSerializer<DataSettings> {

    override fun deserialize(json: j_2?, typeOfT: Type, context: h_2): DataSettings? {
        return json?.let { JsonAlarmSettings(it as m_2) }
    }

    override fun serialize(
        src: DataSettings?,
        typeOfSrc: Type,
        context: p_2
    ): j_2? {
        if (src == null){
            return null
        }
        return m_2().apply {
            B(maxRetriesKey, src.maxRetries)
            B(intervalTypeKey, src.mode.code)
            B(intervalMillisKey, src.intervalMillis)
            B(timeoutMillisKey, src.timeoutMillis)
            B(expirationMillisKey, src.expirationMillis)
        }
    }

    /**
     * Each private field is named after the JSON key it reads, not the property it backs, so
     * intervalMinutes holds maxRetries. Absent values fall back to DataSettings.DefaultSettings.
     */
    class JsonAlarmSettings(json: m_2): DataSettings {

        private val intervalMinutes = json.F(maxRetriesKey)?.j() ?: DataSettings.DefaultSettings.maxRetries
        /**
         * The mode is stored as its code. A missing or unmatched code yields WakeupType.Default.
         */
        private val intervalType = json.F(intervalTypeKey)?.j()
            ?.let { WakeupType.finder.get(it) } ?: WakeupType.Default

        private val syncFirstDelayMillis = json.F(intervalMillisKey)?.s()
            ?: DataSettings.DefaultSettings.intervalMillis

        private val syncDefaultDelayMillis = json.F(timeoutMillisKey)?.s()
            ?: DataSettings.DefaultSettings.timeoutMillis

        private val syncDeadlineMillis = json.F(expirationMillisKey)?.s()
            ?: DataSettings.DefaultSettings.expirationMillis

        override val expirationMillis: Long
            get() = syncDeadlineMillis
        override val maxRetries: Int
            get() = intervalMinutes
        override val intervalMillis: Long
            get() = syncFirstDelayMillis
        override val mode: WakeupType
            get() = intervalType
        override val timeoutMillis: Long
            get() = syncDefaultDelayMillis
    }

    /**
     * Stored key names differ from the property names. Changing any string changes the JSON
     * format, and objects written before no longer match.
     */
    companion object {
        private const val intervalMillisKey = "syncFirstDelayMillis"
        private const val timeoutMillisKey = "syncDefaultDelayMillis"
        private const val expirationMillisKey = "syncDeadlineMillis"
        private const val maxRetriesKey = "intervalMinutes"
        private const val intervalTypeKey = "intervalType"
    }
}
