/*
 * Converts four model types to JSON text for Room columns and back. The sealed generic base does
 * all the work with one Gson that registers a custom serializer for each of the four types. Each
 * nested subclass only fixes the model class, which gives Room one concrete converter per type.
 * Null maps to null in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter

import com.zalrobex.sdk.stats.domain.model.LocationStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.model.SimConnectionStat
import com.zalrobex.sdk.stats.domain.model.serializer.LocationStatSerializer
import com.zalrobex.sdk.stats.domain.model.serializer.ServiceStateStatSerializer
import com.zalrobex.sdk.stats.domain.model.serializer.SimConnectionStatSerializer
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputSessionStatisticsStat
import com.zalrobex.sdk.stats.repository.database.serializer.ThroughputSessionStatisticsStatsSerializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * clazz is given to Gson on both paths, so the adapter registered for the declared type is chosen
 * rather than one for a runtime subclass.
 */
internal sealed class JsonModelConverter<MODEL>(private val clazz: Class<MODEL>) {

    @TypeConverter
    fun from(model: MODEL?): String? {
        return model?.let { serializer.toJson(model, clazz) }
    }

    @TypeConverter
    fun to(value: String?): MODEL? {
        return value?.let { serializer.fromJson(it, clazz) }
    }

    /**
     * Each subclass has a no-argument constructor, which Room needs in order to create a converter
     * class itself.
     */
    internal class ThroughputSessionStatJson: JsonModelConverter<ThroughputSessionStatisticsStat>(ThroughputSessionStatisticsStat::class.java)
    internal class LocationStatJson: JsonModelConverter<LocationStat>(LocationStat::class.java)
    internal class ServiceStateStatJson: JsonModelConverter<ServiceStateStat>(ServiceStateStat::class.java)
    internal class SimConnectionStatJson: JsonModelConverter<SimConnectionStat>(SimConnectionStat::class.java)

    companion object {
        /**
         * Lazy and in the companion, so one Gson is built on the first conversion and every
         * subclass shares it.
         */
        private val serializer: Gson by lazy {
            // A model type used with a new subclass needs its own adapter registered here, or Gson
            // falls back to reflection for it.
            GsonBuilder()
                .registerTypeAdapter(ThroughputSessionStatisticsStat::class.java, ThroughputSessionStatisticsStatsSerializer())
                .registerTypeAdapter(LocationStat::class.java, LocationStatSerializer())
                .registerTypeAdapter(ServiceStateStat::class.java, ServiceStateStatSerializer())
                .registerTypeAdapter(SimConnectionStat::class.java, SimConnectionStatSerializer())
                .create()
        }
    }
}
