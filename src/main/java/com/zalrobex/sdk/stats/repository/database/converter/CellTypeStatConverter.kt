package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat

/**
 * Stored as the readableName text; unknown or missing text reads back as CellTypeStat.UNKNOWN.
 */
internal class CellTypeStatConverter {

    @TypeConverter
    fun from(value: CellTypeStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): CellTypeStat {
        return value?.let { CellTypeStat.get(it) } ?: CellTypeStat.UNKNOWN
    }
}
