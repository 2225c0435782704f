/*
 * Stores one finished speed test as a row and rebuilds it on read. setCustomData flattens the
 * snapshot into text and integer columns, and the overridden getters parse those columns back on
 * every access. The result takes its own path through the companion: toJson writes each present
 * part under a fixed key with a shared Gson, and fromJson reads those keys back into an anonymous
 * SpeedTestResult. A null column, or a parse that gives null, falls back to a default, so the
 * getters return a value even for a row never filled.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.TestPoint
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.download.DownloadSpeedTestStreamResult
import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.worker.stream.upload.UploadSpeedTestStreamResult
import com.zalrobex.weplansdk.CellTraffic
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.JsonEntity
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite row for table speedtest. The test point, the config, the result and the opinion score
 * are kept as JSON strings, the origin as its integer code; a row reads back as the stored speed
 * test (CellTraffic), as the sync serializes it.
 */
@DatabaseTable(tableName = "speedtest")
internal class SpeedTestEntity : EventSyncableEntity<SpeedTestSnapshot>(), CellTraffic {

    /**
     * Only setCustomData writes this; outside code can read the host's test id but not set it.
     */
    @DatabaseField(columnName = Field.HOST_TEST_ID)
    override var hostTestId: String = ""
        private set

    /**
     * Holds Unknown's code until setCustomData runs, so an unfilled row reads back as an Unknown
     * origin.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = TriggerSource.Unknown.getCode()

    /**
     * Null when the snapshot had no opinion score; opinionScore then returns whatever
     * JsonSerializable.fromJson gives for null.
     */
    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScoreJson: String? = null

    @DatabaseField(columnName = Field.TEST_POINT)
    private var testPointJson: String? = null

    @DatabaseField(columnName = Field.CONFIG)
    private var configJson: String? = null

    @DatabaseField(columnName = Field.SPEED_TEST)
    private var speedTestJson: String? = null

    override fun setCustomData(syncableInfo: SpeedTestSnapshot) {
        this.hostTestId = syncableInfo.hostTestId
        this.originCode = syncableInfo.origin.getCode()
        this.opinionScoreJson = syncableInfo.opinionScore?.toJsonString()
        this.testPointJson = syncableInfo.testPoint.toJsonString()
        this.configJson = syncableInfo.config.toJsonString()
        // Goes through the companion's toJson rather than toJsonString, because the result's parts
        // are written one by one under fixed keys.
        this.speedTestJson = toJson(syncableInfo.speedTest)
    }

    override val origin: TriggerSource
        get() = TriggerSource.fromCode(originCode)

    override val opinionScore: JsonSerializable?
        get() = JsonSerializable.fromJson(opinionScoreJson)

    /**
     * Reads as DefaultTestPoint when the column is null or parses to null; config below does the
     * same with DefaultSpeedTestConfig.
     */
    override val testPoint: TestPoint
        get() = TestPoint.fromJson(testPointJson) ?: TestPoint.DefaultTestPoint

    override val config: SpeedTestConfig
        get() = SpeedTestConfig.fromJson(configJson) ?: SpeedTestConfig.DefaultSpeedTestConfig

    /**
     * Parsed anew on each read, so every access builds a new result object.
     */
    override val speedTest: SpeedTestResult
        get() = fromJson(speedTestJson)

    object Field {
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val OPINION_SCORE = "opinion_score"
        const val TEST_POINT = "test_point"
        const val CONFIG = "config"
        const val SPEED_TEST = "speedtest"
    }

    companion object {
        // The result is an interface with no serializer of its own: each part goes through its own.
        private val resultConverter by lazy {
            // Built on first use and shared by every row, with the four part types that toJson and
            // fromJson pass as target classes.
            SerializerFactory.createGson(
                listOf(
                    DownloadSpeedTestStreamResult::class.java, UploadSpeedTestStreamResult::class.java,
                    JsonEntity::class.java, ConnectionTestResult::class.java
                )
            )
        }

        /**
         * Writes only the parts that are present. For example, a result with only a download part
         * gives an object with the single key downloadResult. latencyHttpInfo is stored under
         * pingHttpInfo, the key fromJson reads it back from.
         */
        private fun toJson(result: SpeedTestResult): String = JsonObject().apply {
            result.downloadResult?.let { add("downloadResult", resultConverter.toJsonTree(it, DownloadSpeedTestStreamResult::class.java)) }
            result.uploadResult?.let { add("uploadResult", resultConverter.toJsonTree(it, UploadSpeedTestStreamResult::class.java)) }
            result.latencyHttpInfo?.let { add("pingHttpInfo", resultConverter.toJsonTree(it, JsonEntity::class.java)) }
            result.pingIcmpInfo?.let { add("pingIcmpInfo", resultConverter.toJsonTree(it, ConnectionTestResult::class.java)) }
        }.toString()

        private fun fromJson(json: String?): SpeedTestResult {
            // A null column, or JSON that is not an object, gives an empty object, so every part
            // reads as null.
            val parts = json?.let { JsonParser.parseString(it) as? JsonObject } ?: JsonObject()
            // Each part is parsed once, here, when the object is built, not on every property
            // read.
            return object : SpeedTestResult {
                override val downloadResult: DownloadSpeedTestStreamResult? =
                    parts.get("downloadResult")?.let { resultConverter.fromJson(it, DownloadSpeedTestStreamResult::class.java) }
                override val uploadResult: UploadSpeedTestStreamResult? =
                    parts.get("uploadResult")?.let { resultConverter.fromJson(it, UploadSpeedTestStreamResult::class.java) }
                override val latencyHttpInfo: JsonEntity? =
                    parts.get("pingHttpInfo")?.let { resultConverter.fromJson(it, JsonEntity::class.java) }
                override val pingIcmpInfo: ConnectionTestResult? =
                    parts.get("pingIcmpInfo")?.let { resultConverter.fromJson(it, ConnectionTestResult::class.java) }
            }
        }
    }
}
