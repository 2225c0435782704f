/*
 * Lets Room store CellStat columns as JSON text through a shared Gson that uses CellStatSerializer
 * for the CellStat type. Writing null stores null, but reading a null column gives
 * CellStat.UnknownCellStat rather than null.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter

import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class CellStatConverter {

    @TypeConverter
    fun from(stat: CellStat<CellIdentityStat, CellSignalStat>?): String? {
        // Passing CellStat::class.java makes Gson use the registered adapter instead of reflecting
        // on the runtime subclass.
        return stat?.let { serializer.toJson(it, CellStat::class.java) }
    }

    @Suppress("UNCHECKED_CAST")
    @TypeConverter
    fun to(value: String?): CellStat<CellIdentityStat, CellSignalStat> {
        // The cast targets a nullable type, so a null result from Gson also falls through to
        // UnknownCellStat.
        return value?.let { serializer.fromJson(it, CellStat::class.java) as CellStat<CellIdentityStat, CellSignalStat>? }
                ?: CellStat.UnknownCellStat
    }

    companion object {
        /**
         * Built on first use and shared by all converter instances.
         */
        private val serializer: Gson by lazy {
            GsonBuilder().registerTypeAdapter(CellStat::class.java, CellStatSerializer()).create()
        }
    }
}
