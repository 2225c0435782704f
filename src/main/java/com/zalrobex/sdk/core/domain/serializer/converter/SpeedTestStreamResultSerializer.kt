/*
 * Converts a ScanSnapshot to JSON and back. Writing lives in the companion's write, which fills a
 * JsonObject passed in. serialize and the upload result serializer both call it, and the upload
 * serializer adds its own keys afterwards. Reading lives in JsonStreamResult, which parses the
 * whole object in its constructor; the upload reader delegates its ScanSnapshot members to it.
 * Nested objects go through one lazily built Gson that has Cell, RequestError and TrafficStats2
 * registered through SerializerFactory.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.RequestError
import com.zalrobex.weplansdk.ScanSnapshot
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.TrafficStats2
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Writes the part that the download and upload stream results share: cells through the cell
 * serializer, the error through SpeedTestStreamErrorSerializer and the three traffic stats through
 * SpeedTestStreamStatsSerializer, each under its own key. The wifi list has no element type, so it
 * is written and read back as plain JSON values. A key missing on read gives null, 0 or an empty
 * list.
 */
class SpeedTestStreamResultSerializer : ItemSerializer<ScanSnapshot> {

    /**
     * Starts from a fresh JsonObject. write fills it and returns that same object.
     */
    override fun serialize(src: ScanSnapshot?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        return src?.let { write(it, JsonObject()) }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ScanSnapshot? {
        // Any element that is not a JsonObject throws ClassCastException at the cast.
        return json?.let { JsonStreamResult(it as JsonObject) }
    }

    /**
     * All seventeen values are parsed once here. Error, cell, neighbourCell and the three stats
     * stay null when their key is absent, which matches write leaving those keys out for null
     * values.
     */
    class JsonStreamResult(json: JsonObject) : ScanSnapshot {
        private val cells: List<Cell> = json.get(CELLS)?.let { gson.fromJson<List<Cell>>(it, cellListType) } ?: emptyList()
        /**
         * A new plain Gson reads the list into List::class.java, so the elements come back as
         * Gson's default types (maps, strings, doubles, booleans, lists), not as the objects that
         * were written. For example, a stored number 3 reads back as the Double 3.0.
         */
        private val wifiList: List<*> = json.get(WIFI_LIST)?.let { Gson().fromJson(it, List::class.java) } ?: emptyList<Any>()
        private val timestamp: Long = json.get(TIMESTAMP)?.asLong ?: 0L
        /**
         * The nested objects below are read with the companion Gson, so they use the same
         * registrations that write used.
         */
        private val error: RequestError? = json.get(ERROR)?.let { gson.fromJson(it, RequestError::class.java) }
        private val level: Int = json.get(LEVEL)?.asInt ?: 0
        private val cell: Cell? = json.get(CELL)?.let { gson.fromJson(it, Cell::class.java) }
        private val size: Int = json.get(SIZE)?.asInt ?: 0
        private val durationMillis: Long = json.get(DURATION)?.asLong ?: 0L
        private val downloadStats: TrafficStats2? = json.get(DOWNLOAD_STATS)?.let { gson.fromJson(it, TrafficStats2::class.java) }
        private val uploadStats: TrafficStats2? = json.get(UPLOAD_STATS)?.let { gson.fromJson(it, TrafficStats2::class.java) }
        private val creationTime: Long = json.get(CREATION_TIME)?.asLong ?: 0L
        private val trafficStats: TrafficStats2? = json.get(TRAFFIC_STATS)?.let { gson.fromJson(it, TrafficStats2::class.java) }
        private val neighbourCell: Cell? = json.get(NEIGHBOUR_CELL)?.let { gson.fromJson(it, Cell::class.java) }
        private val networkName: String? = json.get(NETWORK_NAME)?.asString
        private val profileName: String? = json.get(PROFILE_NAME)?.asString
        private val lastUpdate: Long = json.get(LAST_UPDATE)?.asLong ?: 0L
        /**
         * The list is read with cellListType so each element becomes a Cell. A missing key gives
         * an empty list.
         */
        private val neighbourCells: List<Cell> =
            json.get(NEIGHBOUR_CELLS)?.let { gson.fromJson<List<Cell>>(it, cellListType) } ?: emptyList()

        /**
         * These two getters return the parsed List<Cell> through the List<*> type that the
         * interface declares.
         */
        override fun getCells(): List<*> = cells
        override fun getWifiList(): List<*> = wifiList
        override fun getTimestamp(): Long = timestamp
        override fun getError(): RequestError? = error
        override fun getLevel(): Int = level
        override fun getCell(): Cell? = cell
        override fun getSize(): Int = size
        override fun getDurationMillis(): Long = durationMillis
        override fun getDownloadStats(): TrafficStats2? = downloadStats
        override fun getUploadStats(): TrafficStats2? = uploadStats
        override fun getCreationTime(): Long = creationTime
        override fun getTrafficStats(): TrafficStats2? = trafficStats
        override fun getNeighbourCell(): Cell? = neighbourCell
        override fun getNetworkName(): String? = networkName
        override fun getProfileName(): String? = profileName
        override fun getLastUpdate(): Long = lastUpdate
        override fun getNeighbourCells(): List<*> = neighbourCells
    }

    companion object {
        private const val CELLS = "cells"
        private const val WIFI_LIST = "wifiList"
        private const val TIMESTAMP = "timestamp"
        private const val ERROR = "error"
        private const val LEVEL = "level"
        private const val CELL = "cell"
        private const val SIZE = "size"
        private const val DURATION = "durationMillis"
        private const val DOWNLOAD_STATS = "downloadStats"
        private const val UPLOAD_STATS = "uploadStats"
        private const val CREATION_TIME = "creationTime"
        private const val TRAFFIC_STATS = "trafficStats"
        private const val NEIGHBOUR_CELL = "neighbourCell"
        private const val NETWORK_NAME = "networkName"
        private const val PROFILE_NAME = "profileName"
        private const val LAST_UPDATE = "lastUpdate"
        private const val NEIGHBOUR_CELLS = "neighbourCells"

        /**
         * The anonymous TypeToken captures List<Cell>, so Gson keeps the element type despite
         * erasure.
         */
        private val cellListType: Type = object : TypeToken<List<Cell>>() {}.type
        /**
         * It is built lazily once and shared by write and every JsonStreamResult.
         */
        private val gson: Gson by lazy {
            SerializerFactory.createGson(listOf(Cell::class.java, RequestError::class.java, TrafficStats2::class.java))
        }

        /**
         * Adds the shared keys to [json]; the download and upload result serializers call it before
         * adding their own keys.
         */
        fun write(src: ScanSnapshot, json: JsonObject): JsonObject {
            // Keys for error, cell, the three stats and neighbourCell are added only when the
            // value is non-null. Every other key is always written, and a null networkName or
            // profileName is stored by addProperty as JSON null.
            return json.apply {
                add(CELLS, gson.toJsonTree(src.cells, cellListType))
                // A fresh Gson with no registrations writes each element by its runtime class, and
                // no element type is recorded. That is why reading can only return plain JSON
                // values.
                add(WIFI_LIST, Gson().toJsonTree(src.wifiList))
                addProperty(TIMESTAMP, src.timestamp)
                // When the error is null the key is left out, and JsonStreamResult then reads the
                // error as null.
                src.error?.let { add(ERROR, gson.toJsonTree(it, RequestError::class.java)) }
                addProperty(LEVEL, src.level)
                src.cell?.let { add(CELL, gson.toJsonTree(it, Cell::class.java)) }
                addProperty(SIZE, src.size)
                addProperty(DURATION, src.durationMillis)
                src.downloadStats?.let { add(DOWNLOAD_STATS, gson.toJsonTree(it, TrafficStats2::class.java)) }
                src.uploadStats?.let { add(UPLOAD_STATS, gson.toJsonTree(it, TrafficStats2::class.java)) }
                addProperty(CREATION_TIME, src.creationTime)
                src.trafficStats?.let { add(TRAFFIC_STATS, gson.toJsonTree(it, TrafficStats2::class.java)) }
                src.neighbourCell?.let { add(NEIGHBOUR_CELL, gson.toJsonTree(it, Cell::class.java)) }
                addProperty(NETWORK_NAME, src.networkName)
                addProperty(PROFILE_NAME, src.profileName)
                addProperty(LAST_UPDATE, src.lastUpdate)
                add(NEIGHBOUR_CELLS, gson.toJsonTree(src.neighbourCells, cellListType))
            }
        }
    }
}
