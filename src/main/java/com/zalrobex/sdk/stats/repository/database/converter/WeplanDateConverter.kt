/*
 * Turns a WeplanDate into its millis and back. A null passes through both ways, where the other
 * converters substitute a default.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.utils.date.WeplanDate

/**
 * Stored as epoch millis.
 */
internal class WeplanDateConverter {

    @TypeConverter
    fun from(date: WeplanDate?): Long? {
        return date?.millis
    }

    @TypeConverter
    fun to(value: Long?): WeplanDate? {
        return value?.let { WeplanDate(it) }
    }
}
