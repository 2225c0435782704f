package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.CallStatusStat

/**
 * Stored as the value text; unknown or missing text reads back as CallStatusStat.Unknown.
 */
internal class CallStatusStatConverter {

    @TypeConverter
    fun from(value: CallStatusStat?): String? {
        return value?.value
    }

    @TypeConverter
    fun to(value: String?): CallStatusStat {
        return value?.let { CallStatusStat.get(it) } ?: CallStatusStat.Unknown
    }
}
