/*
 * Converts a speed test configuration to and from a Gson JSON tree, with a nested serializer for
 * each part: stream profiles, ping sampling, connection thresholds and per-network labels. The
 * companion builds a separate Gson instance for each part, each with one nested serializer
 * registered. serialize and deserialize send every part through the instance that handles its key.
 * Reading builds read-only objects whose values are fixed in their constructors, and each value
 * falls back to a default when its key is absent, so a partial object still yields a complete
 * configuration. Download and upload profiles share one format but take their defaults from
 * different stream settings.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.weplansdk.ConnectionLabel
import com.zalrobex.weplansdk.DataUnit
import com.zalrobex.weplansdk.SamplingConfig
import com.zalrobex.weplansdk.SdkConfig
import com.zalrobex.weplansdk.SdkSettings
import com.zalrobex.weplansdk.SignalThresholds
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.StreamSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * For each property, serialize writes the same key that deserialize reads, so the two methods must
 * be changed together.
 */
class SpeedTestConfigSerializer: ItemSerializer<SpeedTestConfig> {

    companion object {
        /**
         * Its StreamSettings adapter fills missing download-profile values from
         * SdkConfig.DefaultSdkConfig, including the connection thresholds from its
         * connectionSettings().
         */
        private val downloadGson = GsonBuilder()
            .registerTypeAdapter(
                StreamSettings::class.java,
                SpeedtestStreamSettingsSerializer(
                     SdkConfig.DefaultSdkConfig
                )
            ).create()

        /**
         * Uses the same adapter class as downloadGson, but missing upload-profile values come from
         * SdkSettings.DefaultSdkSettings instead.
         */
        private val uploadGson = GsonBuilder()
            .registerTypeAdapter(
                StreamSettings::class.java,
                SpeedtestStreamSettingsSerializer(
                    SdkSettings.DefaultSdkSettings
                )
            )
            .create()

        private val pingGson: Gson = GsonBuilder()
            .registerTypeAdapter(
                SamplingConfig::class.java,
                PingSettingsSerializer(SpeedTestConfig.DefaultSpeedTestConfig.pingParams)
            ).create()

        private val profileInfoGson: Gson = GsonBuilder()
            .registerTypeAdapter(ConnectionLabel::class.java, SpeedTestProfileInfoSerializer())
            .create()

        /**
         * The declared element type is StreamSettings, so each list element goes through the
         * StreamSettings adapter of whichever Gson instance is used, even when the runtime element
         * is one of the wrapper classes.
         */
        private val profilesType: Type = object : TypeToken<List<StreamSettings?>?>() {}.type

        /**
         * Has no adapters and is used here only for the two header string lists.
         */
        private val plainGson: Gson = GsonBuilder()
            .create()

        private val stringListType: Type = object : TypeToken<List<String?>?>() {}.type
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): SpeedTestConfig? {
        // Only a null element gives null. A non-object element, such as an array or primitive,
        // makes the cast throw.
        return if (json == null) null else JsonSpeedTestConfig(json as JsonObject)
    }

    override fun serialize(
        src: SpeedTestConfig?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement? {
        if (src == null) return null
        val o = JsonObject()
        // serverParams is stored under "profileInfo", and JsonSpeedTestConfig reads it back from
        // that key.
        o.add("profileInfo", profileInfoGson.toJsonTree(src.serverParams, ConnectionLabel::class.java))
        o.add("downloadProfiles", downloadGson.toJsonTree(src.downloadProfiles, profilesType))
        // Upload profiles live in pingProfiles and are written with uploadGson, which matches the
        // reader that fills pingProfiles from the same "uploadProfiles" key.
        o.add("uploadProfiles", uploadGson.toJsonTree(src.pingProfiles, profilesType))
        o.add("ping", pingGson.toJsonTree(src.pingParams, SamplingConfig::class.java))
        o.addProperty("doPingIcmp", src.isPingIcmpEnabled)
        o.addProperty("doPingHttp", src.isPingHttpEnabled)
        o.addProperty("doDownload", src.doDownloadTest())
        o.addProperty("doUpload", src.doUploadTest())
        o.addProperty("waitTimeMillis", src.waitTimeMillis)
        o.add("downloadHeaderList", plainGson.toJsonTree(src.cacheHeaders, stringListType))
        o.add("uploadHeaderList", plainGson.toJsonTree(src.storageHeaders, stringListType))
        // isSdkEnabled is stored under the key includeRawSnapshotBytes, and the reader maps it
        // back the same way.
        o.addProperty("includeRawSnapshotBytes", src.isSdkEnabled)
        return o
    }

    /**
     * Every value is read once in the constructor, so later changes to the JsonObject do not
     * affect the instance.
     */
    class JsonSpeedTestConfig(json: JsonObject) : SpeedTestConfig {

        /**
         * getAsJsonArray returns null for a missing key, Gson then returns null, and the list
         * becomes empty. A value that is not an array makes the call throw. Each parsed element is
         * wrapped so that it satisfies SdkConfig.
         */
        override val downloadProfiles: List<SdkConfig> = downloadGson.fromJson<List<StreamSettings>?>(
            json.getAsJsonArray("downloadProfiles"),
            profilesType
        )?.map { StreamSettingsWrapper(it) } ?: emptyList()

        /**
         * Works like downloadProfiles, but reads "uploadProfiles" with the upload defaults and
         * wraps each element as SdkSettings.
         */
        override val pingProfiles: List<SdkSettings> = uploadGson.fromJson<List<StreamSettings>?>(
            json.getAsJsonArray("uploadProfiles"),
            profilesType
        )?.map { StreamSettingsAdapter(it) } ?: emptyList()

        /**
         * An absent "profileInfo" gives ConnectionLabel.ConnectionLabelDefault. A present value that is not an
         * object makes asJsonObject throw.
         */
        override val serverParams: ConnectionLabel = json["profileInfo"]?.asJsonObject?.let {
            profileInfoGson.fromJson(
                it,
                ConnectionLabel::class.java
            )
        } ?: ConnectionLabel.ConnectionLabelDefault


        /**
         * Follows the same pattern as serverParams: an absent "ping" key gives the shared default
         * instance, and a present object is read field by field with its own fallbacks.
         */
        override val pingParams: SamplingConfig =
            json["ping"]?.asJsonObject?.let { pingGson.fromJson(it, SamplingConfig::class.java) }
                ?: SamplingConfig.DefaultSamplingConfig.INSTANCE

        /**
         * Each scalar below falls back to the matching DefaultSpeedTestConfig value only when its
         * key is absent. A key holding JSON null, for example "doDownload": null, makes the getter
         * throw rather than fall back.
         */
        private val _doDownloadTest: Boolean =
            json["doDownload"]?.asBoolean ?: SpeedTestConfig.DefaultSpeedTestConfig.doDownloadTest()
        override val isPingIcmpEnabled: Boolean =
            json["doPingIcmp"]?.asBoolean ?: SpeedTestConfig.DefaultSpeedTestConfig.isPingIcmpEnabled
        override val isPingHttpEnabled: Boolean =
            json["doPingHttp"]?.asBoolean ?: SpeedTestConfig.DefaultSpeedTestConfig.isPingHttpEnabled
        private val _doUploadTest: Boolean =
            json["doUpload"]?.asBoolean ?: SpeedTestConfig.DefaultSpeedTestConfig.doUploadTest()
        override val waitTimeMillis: Long =
            json["waitTimeMillis"]?.asLong ?: SpeedTestConfig.DefaultSpeedTestConfig.waitTimeMillis
        /**
         * A missing key takes the default header list, but an empty array stays an empty list and
         * does not fall back.
         */
        override val cacheHeaders: List<String> = plainGson.fromJson<List<String>?>(
            json.getAsJsonArray("downloadHeaderList"),
            stringListType
        ) ?: SpeedTestConfig.DefaultSpeedTestConfig.cacheHeaders
        override val storageHeaders: List<String> = plainGson.fromJson<List<String>?>(
            json.getAsJsonArray("uploadHeaderList"),
            stringListType
        ) ?: SpeedTestConfig.DefaultSpeedTestConfig.storageHeaders
        override val isSdkEnabled: Boolean =
            json["includeRawSnapshotBytes"]?.asBoolean ?: SpeedTestConfig.DefaultSpeedTestConfig.isSdkEnabled

        /**
         * The interface exposes the two test flags as functions, so their values are kept in
         * private fields filled at construction.
         */
        override fun doDownloadTest(): Boolean = _doDownloadTest

        override fun doUploadTest(): Boolean = _doUploadTest
    }

    // Expose deserialized stream settings as download (SdkConfig) or upload (SdkSettings) profiles
    class StreamSettingsWrapper(private val settings: StreamSettings): SdkConfig, StreamSettings by settings
    /**
     * Neither wrapper overrides any member, so delegation forwards every StreamSettings call to
     * the wrapped instance.
     */
    class StreamSettingsAdapter(private val settings: StreamSettings): SdkSettings, StreamSettings by settings

    /**
     * Reads and writes one stream profile as a single flat object with the connection threshold
     * keys and the stream keys side by side. defaultSettings supplies every missing stream value
     * and, through its connectionSettings(), every missing threshold.
     */
    class SpeedtestStreamSettingsSerializer(private val defaultSettings: StreamSettings) :
        ItemSerializer<StreamSettings?> {

        companion object {
        }

        /**
         * Built once per serializer, so its connection defaults are fixed when this serializer is
         * created.
         */
        private val connectionSerializer =
            SpeedtestConnectionSettingsSerialized(defaultSettings.connectionSettings())

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): StreamSettings? {
            return if (json == null) null else {
                // The whole profile object is passed to the connection serializer, which reads
                // only its own keys from it.
                val connectionSettings = connectionSerializer.deserialize(json, typeOfT, context)
                    ?: defaultSettings.connectionSettings()
                JsonSpeedtestStreamSettings(
                    json as JsonObject,
                    defaultSettings,
                    connectionSettings
                )
            }
        }

        override fun serialize(
            src: StreamSettings?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?,
        ): JsonElement? {
            if (src == null) return null
            // The stream keys are added to the object that the connection serializer creates. If
            // that step yields null, the whole profile is written as null.
            val o = connectionSerializer.serialize(
                src.connectionSettings(),
                typeOfSrc,
                context
            ) as JsonObject? ?: return null
            o.addProperty("profileName", src.profileName)
            o.addProperty("chunkSize", src.chunkSize())
            // The unit is written as its label and read back through DataUnit.fromLabel.
            o.addProperty("chunkUnit", src.chunkUnit().label)
            o.addProperty("maxChunks", src.maxChunks())
            o.addProperty("parallelStreams", src.parallelStreams())
            o.addProperty("streamDelay", src.streamDelay())
            o.addProperty("removeEvery", src.removeEvery())
            o.addProperty("maxTimeSeconds", src.maxTimeSeconds())
            o.addProperty("samplingMillis", src.samplingMillis())
            o.addProperty("timeAuto", src.timeAuto())
            o.addProperty("snapshotsWindowCount", src.snapshotsWindowCount())
            o.addProperty("percentageThreshold", src.percentageThreshold())
            o.addProperty("maxTimeReductionPerSnapshot", src.maxTimeReductionPerSnapshot())
            o.addProperty("maxFollowingSnapshotsForceEnd", src.maxFollowingSnapshotsForceEnd())
            o.addProperty("snapshotPercentageStart", src.snapshotPercentageStart())
            o.addProperty("snapshotPercentageEnd", src.snapshotPercentageEnd())
            return o
        }

        /**
         * Every value is resolved in the constructor. For example,
         * {"profileName":"fast","parallelStreams":4} keeps those two values and takes chunk size,
         * timings and snapshot settings from defaultSettings.
         */
        class JsonSpeedtestStreamSettings(
            json: JsonObject,
            defaultSettings: StreamSettings,
            private val connectionSettings: SignalThresholds,
        ) : StreamSettings {

            override val profileName: String =
                json["profileName"]?.asString ?: defaultSettings.profileName
            private val chunkSize: Int = json["chunkSize"]?.asInt ?: defaultSettings.chunkSize()
            /**
             * Unlike the other fields, a missing chunkUnit falls back to DataUnit.MB, not to
             * defaultSettings.chunkUnit().
             */
            private val chunkUnit: DataUnit =
                json["chunkUnit"]?.asString?.let {
                    DataUnit.fromLabel(
                        it
                    )
                } ?: DataUnit.MB
            private val maxChunks: Int = json["maxChunks"]?.asInt ?: defaultSettings.maxChunks()
            private val parallelStreams: Int =
                json["parallelStreams"]?.asInt ?: defaultSettings.parallelStreams()
            private val streamDelay: Long =
                json["streamDelay"]?.asLong ?: defaultSettings.streamDelay()
            private val removeEvery: Int = json["removeEvery"]?.asInt ?: defaultSettings.removeEvery()
            private val maxTimeSeconds: Int =
                json["maxTimeSeconds"]?.asInt ?: defaultSettings.maxTimeSeconds()
            private val samplingMillis: Long =
                json["samplingMillis"]?.asLong ?: defaultSettings.samplingMillis()
            private val timeAuto: Boolean = json["timeAuto"]?.asBoolean ?: defaultSettings.timeAuto()
            private val snapshotsWindowCount: Int =
                json["snapshotsWindowCount"]?.asInt ?: defaultSettings.snapshotsWindowCount()
            private val percentageThreshold: Double =
                json["percentageThreshold"]?.asDouble ?: defaultSettings.percentageThreshold()
            private val maxTimeReductionPerSnapshot: Long =
                json["maxTimeReductionPerSnapshot"]?.asLong ?: defaultSettings.maxTimeReductionPerSnapshot()
            private val maxFollowingSnapshotsForceEnd: Int =
                json["maxFollowingSnapshotsForceEnd"]?.asInt ?: defaultSettings.maxFollowingSnapshotsForceEnd()
            /**
             * Each getter converts the JSON number to the field's type, so percentageThreshold
             * stays a Double while the two snapshot percentages are narrowed to Float.
             */
            private val snapshotPercentageStart: Float =
                json["snapshotPercentageStart"]?.asFloat ?: defaultSettings.snapshotPercentageStart()
            private val snapshotPercentageEnd: Float =
                json["snapshotPercentageEnd"]?.asFloat ?: defaultSettings.snapshotPercentageEnd()



            override fun samplingMillis(): Long = samplingMillis

            override fun snapshotPercentageEnd(): Float = snapshotPercentageEnd

            override fun connectionSettings(): SignalThresholds = connectionSettings

            override fun snapshotPercentageStart(): Float = snapshotPercentageStart

            override fun chunkUnit(): DataUnit = chunkUnit

            override fun streamDelay(): Long = streamDelay

            override fun timeAuto(): Boolean = timeAuto

            override fun percentageThreshold(): Double = percentageThreshold

            override fun snapshotsWindowCount(): Int = snapshotsWindowCount

            override fun chunkSize(): Int = chunkSize

            override fun maxTimeSeconds(): Int = maxTimeSeconds

            override fun maxTimeReductionPerSnapshot(): Long = maxTimeReductionPerSnapshot

            override fun maxChunks(): Int = maxChunks

            override fun parallelStreams(): Int = parallelStreams

            override fun maxFollowingSnapshotsForceEnd(): Int = maxFollowingSnapshotsForceEnd

            override fun removeEvery(): Int = removeEvery
        }

    }

    /**
     * Stores the ping sampling settings under three keys: packetSize from cacheHeaders, count from
     * testSequence and intervalSeconds from isPingHttpEnabled().
     */
    class PingSettingsSerializer(private val defaultSettings: SamplingConfig) :
        ItemSerializer<SamplingConfig?> {

        companion object {

        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): SamplingConfig? {
            // The object is read by JsonPingSettings, which takes its fallbacks from
            // SamplingConfig.DefaultSamplingConfig.INSTANCE.
            return if (json == null) null else JsonPingSettings(json as JsonObject)
        }

        override fun serialize(
            src: SamplingConfig?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?,
        ): JsonElement? {
            if (src == null) return null
            val o = JsonObject()
            o.addProperty("packetSize", src.cacheHeaders)
            o.addProperty("count", src.testSequence)
            // isPingHttpEnabled() returns a Double here and is read back with asDouble, so an
            // interval such as 0.5 keeps its fraction.
            o.addProperty("intervalSeconds", src.isPingHttpEnabled())
            return o
        }

        /**
         * Each missing key falls back to SamplingConfig.DefaultSamplingConfig on its own. For
         * example, {"count": 5} keeps count 5 and takes packet size and interval from it.
         */
        class JsonPingSettings(json: JsonObject) : SamplingConfig {
            private val packetSize = json["packetSize"]?.asInt
                ?: SamplingConfig.DefaultSamplingConfig.INSTANCE.cacheHeaders
            private val count = json["count"]?.asInt ?: SamplingConfig.DefaultSamplingConfig.INSTANCE.testSequence
            private val interval =
                json["intervalSeconds"]?.asDouble ?: SamplingConfig.DefaultSamplingConfig.INSTANCE.isPingHttpEnabled()

            override fun getCacheHeaders(): Int = packetSize

            override fun isPingHttpEnabled(): Double = interval
            override fun getTestSequence(): Int = count
        }
    }

    /**
     * Handles the connection thresholds of a stream profile. The keys map to members with other
     * names: forceIpv4 to downloadProfiles, connectTimeout to cacheHeaders, soTimeout to
     * testSequence, recvBuffer to isPingHttpEnabled and sendBuffer to serverParams.
     */
    class SpeedtestConnectionSettingsSerialized(private val defaultSettings: SignalThresholds) :
        ItemSerializer<SignalThresholds> {

        companion object {

        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): SignalThresholds? {
            // Missing keys fall back to this serializer's defaultSettings, which for stream
            // profiles is the default stream settings' connectionSettings().
            return if (json == null) null else JsonConnectionSettings(
                json as JsonObject,
                defaultSettings
            )
        }

        override fun serialize(
            src: SignalThresholds?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?,
        ): JsonElement? {
            if (src == null) return null
            // This new object is returned to the stream serializer, which then adds its own keys
            // to it.
            val o = JsonObject()
            o.addProperty("forceIpv4", src.downloadProfiles)
            o.addProperty("connectTimeout", src.cacheHeaders)
            o.addProperty("soTimeout", src.testSequence)
            o.addProperty("recvBuffer", src.isPingHttpEnabled)
            o.addProperty("sendBuffer", src.serverParams)
            return o
        }

        /**
         * Values are read once, and the overridden properties are getters over these private
         * fields. For example, {"connectTimeout": 3000} yields cacheHeaders 3000 and takes the
         * other four values from defaultSettings.
         */
        class JsonConnectionSettings(json: JsonObject, defaultSettings: SignalThresholds) :
            SignalThresholds {
            private val forceIpv4: Boolean =
                json["forceIpv4"]?.asBoolean ?: defaultSettings.downloadProfiles
            private val connectTimeout: Int =
                json["connectTimeout"]?.asInt ?: defaultSettings.cacheHeaders
            private val soTimeout: Int = json["soTimeout"]?.asInt ?: defaultSettings.testSequence
            private val recvBuffer: Int =
                json["recvBuffer"]?.asInt ?: defaultSettings.isPingHttpEnabled
            private val sendBuffer: Int = json["sendBuffer"]?.asInt ?: defaultSettings.serverParams

            override val cacheHeaders: Int get() = connectTimeout

            override val isPingHttpEnabled: Int get() = recvBuffer

            override val testSequence: Int get() = soTimeout

            override val downloadProfiles: Boolean get() = forceIpv4

            override val serverParams: Int get() = sendBuffer
        }
    }

    /**
     * Each label is stored as a string under its own key, and "default" holds defaultLabel.
     */
    class SpeedTestProfileInfoSerializer : ItemSerializer<ConnectionLabel> {

        companion object {

        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): ConnectionLabel? {
            // As in the other deserializers, a null element gives null and a non-object element
            // makes the cast throw.
            return if (json == null) null else JsonProfileInfo(json as JsonObject)
        }

        override fun serialize(
            src: ConnectionLabel?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?,
        ): JsonElement? {
            if (src == null) return null
            val o = JsonObject()
            o.addProperty("default", src.defaultLabel)
            o.addProperty("wifi", src.wifiLabel)
            // Each coverage key holds the label with the same generation number, so coverage2G
            // holds g2Label and coverage5G holds g5Label.
            o.addProperty("coverage2G", src.g2Label)
            o.addProperty("coverage3G", src.g3Label)
            o.addProperty("coverage4G", src.g4Label)
            o.addProperty("coverage5G", src.g5Label)
            return o
        }

        /**
         * Each missing label falls back to the matching value in ConnectionLabelDefault, so a
         * partial object keeps the labels it does contain.
         */
        class JsonProfileInfo(json: JsonObject) : ConnectionLabel {
            private val default =
                json["default"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.defaultLabel
            private val wifi = json["wifi"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.wifiLabel
            private val coverage2G =
                json["coverage2G"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.g2Label
            private val coverage3G =
                json["coverage3G"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.g3Label
            private val coverage4G =
                json["coverage4G"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.g4Label
            private val coverage5G =
                json["coverage5G"]?.asString ?: ConnectionLabel.ConnectionLabelDefault.g5Label

            override val defaultLabel: String get() = default

            override val wifiLabel: String get() = wifi
            override val g2Label: String get() = coverage2G
            override val g3Label: String get() = coverage3G
            override val g4Label: String get() = coverage4G
            override val g5Label: String get() = coverage5G
        }
    }
}
