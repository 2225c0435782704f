package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.NrStateStat

/**
 * Stored as the readableName text; unknown or missing text reads back as NrStateStat.None.
 */
internal class NrStateConverter {

    @TypeConverter
    fun from(value: NrStateStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): NrStateStat {
        return value?.let { NrStateStat.get(it) } ?: NrStateStat.None
    }
}
