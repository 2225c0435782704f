/*
 * Converts a cell configuration to and from JSON with Gson. The configuration holds a list of cell
 * entries, one integer and a list of geofences. The outer serializer writes the three keys and
 * passes each list to a private Gson instance in the companion, where the nested cell and geofence
 * serializers are registered, so every list element goes through them. Reading works the other
 * way: the JSON-backed implementations parse their keys once in their constructors. When a key is
 * absent they fall back to the matching value of the default configuration or placeholder object.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.CellConfig
import com.zalrobex.weplansdk.CellInfo4
import com.zalrobex.weplansdk.Geofence
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class EntrySettingsSerializer : ItemSerializer<CellConfig> {

    /**
     * A non-null element must be a JSON object; arrays or primitives make the cast throw
     * ClassCastException.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellConfig? {
        return if (json == null) {
            null
        } else JsonEntrySettings(json as JsonObject)
    }

    override fun serialize(serchTier: CellConfig?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return if (serchTier == null) {
            null
        } else JsonObject().apply {
            add("cellList", gson.toJsonTree(serchTier.getPrimaryCells(), cellListType))
            // The "geofenceBanTime" key carries getMaxCells(), and JsonEntrySettings returns the
            // same key from getMaxCells(), so the key and the accessor have to change together.
            addProperty("geofenceBanTime", serchTier.getMaxCells())
            add("geofenceList", gson.toJsonTree(serchTier.getSecondaryCells(), geofenceListType))
        }
    }

    /**
     * All three fields are parsed eagerly in the constructor, and each missing key takes its value
     * from CellConfig.DefaultCellConfig, so parsing {} gives the default configuration's lists and
     * count.
     */
    class JsonEntrySettings(json: JsonObject) : CellConfig {

        private val cellList: List<CellInfo4> = json["cellList"]?.asJsonArray?.let {
            gson.fromJson<List<CellInfo4>>(it, cellListType)
        } ?: CellConfig.DefaultCellConfig.getPrimaryCells()

        private val geofenceBanTime: Int = json["geofenceBanTime"]?.asInt ?: CellConfig.DefaultCellConfig.getMaxCells()

        private val geofenceList: List<Geofence> = json["geofenceList"]?.asJsonArray?.let {
            gson.fromJson<List<Geofence>>(it, geofenceListType)
        } ?: CellConfig.DefaultCellConfig.getSecondaryCells()

        override fun getPrimaryCells(): List<CellInfo4> {
            return cellList
        }

        override fun getSecondaryCells(): List<Geofence> {
            return geofenceList
        }

        override fun getMaxCells(): Int {
            return geofenceBanTime
        }
    }

    class EntryGeofenceSerializer : ItemSerializer<Geofence> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Geofence? {
            return if (json == null) {
                null
            } else JsonEntryGeofence(json as JsonObject)
        }

        override fun serialize(geofence: Geofence?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return if (geofence == null) {
                null
            } else JsonObject().apply {
                addProperty("lat", geofence.latitude)
                addProperty("long", geofence.longitude)
                // The "radius" key stores primaryCells, and JsonEntryGeofence reads it back into
                // that same property.
                addProperty("radius", geofence.primaryCells)
            }
        }

        class JsonEntryGeofence(json: JsonObject) : Geofence {

            /**
             * Each missing key takes the value of Geofence.NoGeofence, so {"lat": 1.5} gives
             * latitude 1.5 with longitude and radius from NoGeofence.
             */
            override val latitude: Double = json["lat"]?.asDouble ?: Geofence.NoGeofence.latitude
            override val longitude: Double = json["long"]?.asDouble ?: Geofence.NoGeofence.longitude
            private val radius = json["radius"]?.asInt?.toInt() ?: Geofence.NoGeofence.primaryCells

            override val primaryCells: Int get() {
                return radius
            }

            override fun isInside(location: LocationReadable): Boolean {
                return super.isInside(location)
            }

            override fun isSameAs(geofence: Geofence): Boolean {
                return super.isSameAs(geofence)
            }

            override fun distanceTo(location: LocationReadable): Float {
                return super.distanceTo(location)
            }
        }

        companion object
    }

    class EntryCellSerializer : ItemSerializer<CellInfo4> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CellInfo4? {
            return if (json == null) {
                null
            } else JsonEntryCell(json as JsonObject)
        }

        override fun serialize(cell: CellInfo4?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return if (cell == null) {
                null
            } else JsonObject().apply {
                // Only the cell id is written; an absent "id" reads back as
                // CellInfo4.UnknownCellInfo.cellId.
                addProperty("id", cell.cellId)
            }
        }

        class JsonEntryCell(json: JsonObject) : CellInfo4 {

            override val cellId: Long = json["id"]?.asLong ?: CellInfo4.UnknownCellInfo.cellId
        }

        companion object
    }

    companion object {
        /**
         * The TypeTokens keep the lists' element type at runtime, which Gson needs to apply the
         * registered CellInfo4 and Geofence adapters to each element instead of building plain
         * maps.
         */
        private val cellListType = object : TypeToken<List<CellInfo4>>() {}.type
        private val geofenceListType = object : TypeToken<List<Geofence>>() {}.type

        /**
         * Built once when the companion is initialised and shared by the outer serializer and
         * JsonEntrySettings; the nested serializers do not use it themselves.
         */
        private val gson = GsonBuilder()
                .registerTypeAdapter(CellInfo4::class.java, EntryCellSerializer())
                .registerTypeAdapter(Geofence::class.java, EntryGeofenceSerializer())
                .create()
    }
}
