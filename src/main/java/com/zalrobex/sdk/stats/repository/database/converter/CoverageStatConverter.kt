package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.CoverageStat

/**
 * Stored as the readableName text; unknown or missing text reads back as CoverageStat.COVERAGE_UNKNOWN.
 */
internal class CoverageStatConverter {

    @TypeConverter
    fun from(value: CoverageStat?): String? {
        return value?.readableName
    }

    @TypeConverter
    fun to(value: String?): CoverageStat {
        return value?.let { CoverageStat.get(it) } ?: CoverageStat.COVERAGE_UNKNOWN
    }
}
