package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType

/**
 * Stored as the readableName text; unknown or missing text reads back as PhoneCallStatType.UNKNOWN.
 */
internal class PhoneCallStatTypeConverter {

    @TypeConverter
    fun from(value: PhoneCallStatType?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): PhoneCallStatType {
        return value?.let { PhoneCallStatType.get(it) } ?: PhoneCallStatType.UNKNOWN
    }
}
