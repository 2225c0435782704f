/*
 * Converts one profile's throughput settings to and from a flat JSON object for Gson. serialize
 * copies each of the seven ThroughputSettings members under a fixed key. deserialize wraps the
 * object in a private ThroughputSettings that reads every key once, when it is built, and takes
 * the default setting for any key that is absent. The outer class holds only the nested
 * serializer.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ThroughputSettings
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

class ProfileThroughputSettingsSerializer {

    /**
     * The throughput settings of one profile under their own names. A missing key reads as the
     * value of ThroughputSettings.DefaultThroughputSettings.
     */
    class ThroughputSettingsSerializer : ItemSerializer<ThroughputSettings> {
        /**
         * A null source gives null rather than an empty object. Every member is always written, so
         * a round trip never falls back to defaults.
         */
        override fun serialize(src: ThroughputSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? = src?.let {
            JsonObject().apply {
                addProperty(ENABLED, it.isEnabled)
                addProperty(MAX_TESTS, it.maxTests)
                addProperty(ENABLE_UPLOAD, it.enableUpload)
                addProperty(ENABLE_DOWNLOAD, it.enableDownload)
                addProperty(UPLOAD_LIMIT, it.uploadLimit)
                addProperty(DOWNLOAD_LIMIT, it.downloadLimit)
                addProperty(MAX_DURATION, it.maxDuration)
            }
        }

        /**
         * The element must be a JSON object; an array, a primitive or JsonNull fails the cast.
         * Only a Kotlin null input returns null.
         */
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): ThroughputSettings? = json?.let { JsonThroughputSettings(it as JsonObject) }

        /**
         * All values are copied out of the JsonObject at construction, so later edits to that
         * object do not show through.
         */
        private class JsonThroughputSettings(json: JsonObject) : ThroughputSettings {
            private val default = ThroughputSettings.DefaultThroughputSettings

            /**
             * Only an absent key falls back to the default. A key that is present must hold a
             * value Gson can convert to the member's type.
             */
            override val isEnabled: Boolean = json[ENABLED]?.asBoolean ?: default.isEnabled
            override val maxTests: Int = json[MAX_TESTS]?.asInt ?: default.maxTests
            override val enableUpload: Long = json[ENABLE_UPLOAD]?.asLong ?: default.enableUpload
            override val enableDownload: Long = json[ENABLE_DOWNLOAD]?.asLong ?: default.enableDownload
            override val uploadLimit: Long = json[UPLOAD_LIMIT]?.asLong ?: default.uploadLimit
            override val downloadLimit: Long = json[DOWNLOAD_LIMIT]?.asLong ?: default.downloadLimit
            override val maxDuration: Int = json[MAX_DURATION]?.asInt ?: default.maxDuration
        }

        /**
         * These strings are the stored key names; renaming one makes stored data read back as the
         * default for that member.
         */
        companion object {
            private const val ENABLED = "enabled"
            private const val MAX_TESTS = "maxTests"
            private const val ENABLE_UPLOAD = "enableUpload"
            private const val ENABLE_DOWNLOAD = "enableDownload"
            private const val UPLOAD_LIMIT = "uploadLimit"
            private const val DOWNLOAD_LIMIT = "downloadLimit"
            private const val MAX_DURATION = "maxDuration"
        }
    }
}
