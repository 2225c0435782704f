package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.ScreenStat

/**
 * Stored as the value text; unknown or missing text reads back as ScreenStat.Unknown.
 */
internal class ScreenStatConverter {

    @TypeConverter
    fun from(value: ScreenStat?): String? {
        return value?.value
    }

    @TypeConverter
    fun to(value: String?): ScreenStat {
        return value?.let { ScreenStat.get(it) } ?: ScreenStat.Unknown
    }
}
