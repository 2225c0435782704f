package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.ConnectionStat

/**
 * Stored as the readableName text; unknown or missing text reads back as ConnectionStat.UNKNOWN.
 */
internal class ConnectionConverter {

    @TypeConverter
    fun from(value: ConnectionStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): ConnectionStat {
        return value?.let { ConnectionStat.get(it) } ?: ConnectionStat.UNKNOWN
    }
}
