package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.call.CallStatType

/**
 * Stored as the readableName text; unknown or missing text reads back as CallStatType.None.
 */
internal class CallStatTypeConverter {

    @TypeConverter
    fun from(value: CallStatType?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): CallStatType {
        return value?.let { CallStatType.get(it) } ?: CallStatType.None
    }
}
