package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.TimeDuration

/**
 * Stored as millis; a missing value reads back as zero.
 */
internal class TimeDurationConverter {

    @TypeConverter
    fun from(duration: TimeDuration?): Long? {
        return duration?.millis
    }

    @TypeConverter
    fun to(value: Long?): TimeDuration {
        return TimeDuration.get(value ?: 0L)
    }
}
