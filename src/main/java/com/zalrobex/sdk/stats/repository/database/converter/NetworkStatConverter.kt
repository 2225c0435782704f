package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.NetworkStat

/**
 * Stored as the readableName text; unknown or missing text reads back as NetworkStat.NETWORK_TYPE_UNKNOWN.
 */
internal class NetworkStatConverter {

    @TypeConverter
    fun from(value: NetworkStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): NetworkStat {
        return value?.let { NetworkStat.get(it) } ?: NetworkStat.NETWORK_TYPE_UNKNOWN
    }
}
