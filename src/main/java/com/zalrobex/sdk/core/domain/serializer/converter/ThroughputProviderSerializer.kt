/*
 * Converts a ThroughputProvider to JSON and back. Each per-connection settings object is handed to
 * one ThroughputSettingsSerializer held in a field, and the data connection flag is written as a
 * small nested object. Reading builds JsonThroughputProvider, which parses every key in its
 * constructor with that same settings serializer and leaves connection lookup to
 * ThroughputProviderDelegates.resolve.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.FeatureFlag
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.ThroughputProvider
import com.zalrobex.weplansdk.ThroughputSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/**
 * A profile's throughput settings: one ThroughputSettings object per connection (wifi, 2g..5g,
 * each absent when not configured) and the data connection flag in BaseThroughputSerializer's form.
 * SerializerRegistry keys ThroughputProvider to this serializer.
 */
open class ThroughputProviderSerializer : ItemSerializer<ThroughputProvider> {

    /**
     * One instance is created per serializer and passed to every JsonThroughputProvider it builds.
     * Here it is always called with null type and context.
     */
    private val settingsSerializer = ProfileThroughputSettingsSerializer.ThroughputSettingsSerializer()

    /**
     * Null settings are skipped, so an unconfigured connection has no key at all and reads back as
     * null. dataConnection is always written, as {"saveBytesHistogram": isEnabled()}.
     */
    override fun serialize(src: ThroughputProvider?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
        JsonObject().apply {
            it.wifi?.let { settings -> add(WIFI, settingsSerializer.serialize(settings, null, null)) }
            it.get2g?.let { settings -> add(COVERAGE_2G, settingsSerializer.serialize(settings, null, null)) }
            it.get3g?.let { settings -> add(COVERAGE_3G, settingsSerializer.serialize(settings, null, null)) }
            it.get4g?.let { settings -> add(COVERAGE_4G, settingsSerializer.serialize(settings, null, null)) }
            it.get5g?.let { settings -> add(COVERAGE_5G, settingsSerializer.serialize(settings, null, null)) }
            add(DATA_CONNECTION, JsonObject().apply { addProperty(SAVE_BYTES_HISTOGRAM, it.dataConnection.isEnabled()) })
        }
    }

    /**
     * Any element that is not a JsonObject throws ClassCastException at the cast.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ThroughputProvider? =
        json?.let { JsonThroughputProvider(it as JsonObject, settingsSerializer) }

    private class JsonThroughputProvider(json: JsonObject, serializer: ProfileThroughputSettingsSerializer.ThroughputSettingsSerializer) : ThroughputProvider {
        /**
         * An absent key gives null without calling the settings serializer. A present key is
         * handed to it as it is.
         */
        private val read: (String) -> ThroughputSettings? = { key -> json.get(key)?.let { serializer.deserialize(it, null, null) } }

        override val wifi: ThroughputSettings? = read(WIFI)
        override val get2g: ThroughputSettings? = read(COVERAGE_2G)
        override val get3g: ThroughputSettings? = read(COVERAGE_3G)
        override val get4g: ThroughputSettings? = read(COVERAGE_4G)
        override val get5g: ThroughputSettings? = read(COVERAGE_5G)
        /**
         * The nested object written in serialize is parsed by
         * BaseThroughputSerializer.JsonBaseThroughput. A missing key gives
         * DisabledFeatureFlag.INSTANCE, and asJsonObject throws if the key holds something that is
         * not an object.
         */
        override val dataConnection: FeatureFlag = json.get(DATA_CONNECTION)
            ?.let { BaseThroughputSerializer.JsonBaseThroughput(it.asJsonObject) }
            ?: FeatureFlag.DisabledFeatureFlag.INSTANCE

        /**
         * Resolution is delegated with this instance, so the delegate works from the wifi and 2g
         * to 5g values parsed above.
         */
        override fun getByConnection(connection: ConnectionType3, network: NetworkInfo2): ThroughputSettings? =
            ThroughputProvider.ThroughputProviderDelegates.resolve(this, connection, network)
    }

    /**
     * serialize and JsonThroughputProvider share these keys. The coverage keys are plain strings
     * such as "4g", and JSON accepts keys that start with a digit.
     */
    companion object {
        private const val WIFI = "wifi"
        private const val COVERAGE_2G = "2g"
        private const val COVERAGE_3G = "3g"
        private const val COVERAGE_4G = "4g"
        private const val COVERAGE_5G = "5g"
        private const val DATA_CONNECTION = "dataConnection"
        private const val SAVE_BYTES_HISTOGRAM = "saveBytesHistogram"
    }
}
