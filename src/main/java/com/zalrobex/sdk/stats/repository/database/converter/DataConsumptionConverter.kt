package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.model.DataConsumption

/**
 * Stored as bytes; a missing value reads back as zero bytes.
 */
internal class DataConsumptionConverter {

    @TypeConverter
    fun from(consumption: DataConsumption?): Long? {
        return consumption?.bytes
    }

    @TypeConverter
    fun to(value: Long?): DataConsumption {
        return DataConsumption.get(value ?: 0L)
    }
}
