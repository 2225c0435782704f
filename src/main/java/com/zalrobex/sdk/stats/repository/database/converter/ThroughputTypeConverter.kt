package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

/**
 * Stored as the enum name; unknown or missing text reads back as ThroughputType.Unknown.
 */
internal class ThroughputTypeConverter {

    @TypeConverter
    fun from(value: ThroughputType?): String? {
        return value?.name
    }

    @TypeConverter
    fun to(value: String?): ThroughputType {
        return ThroughputType.values().firstOrNull { it.name == value } ?: ThroughputType.Unknown
    }
}
