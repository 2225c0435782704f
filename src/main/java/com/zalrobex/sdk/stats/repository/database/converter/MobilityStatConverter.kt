package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.MobilityStat

/**
 * Stored as the readableName text; unknown or missing text reads back as MobilityStat.UNKNOWN.
 */
internal class MobilityStatConverter {

    @TypeConverter
    fun from(value: MobilityStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): MobilityStat {
        return value?.let { MobilityStat.get(it) } ?: MobilityStat.UNKNOWN
    }
}
