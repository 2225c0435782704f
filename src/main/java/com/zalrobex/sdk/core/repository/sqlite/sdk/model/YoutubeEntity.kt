/*
 * Stores one YouTube measurement as a row of the "youtube" table, on top of the columns
 * EventSyncableEntity keeps. setCustomData flattens the measurement: enums become int codes, and
 * opinion score, params and result become JSON strings. The getters decode these back on every
 * access. updateOpinionScore can replace the opinion score after the entity is filled.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult
import com.zalrobex.weplansdk.ExtendedSdkInfo
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.OpinionScoreUpdater
import com.zalrobex.weplansdk.PlayerErrorCode
import com.zalrobex.weplansdk.TriggerSource
import com.zalrobex.weplansdk.YoutubeMeasurement
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@Suppress("variable")
@DatabaseTable(tableName = "youtube")
internal class YoutubeEntity
    : EventSyncableEntity<YoutubeMeasurement>(), ExtendedSdkInfo, OpinionScoreUpdater {

    @DatabaseField(columnName = Field.VIDEO_ID)
    override var idVideo: String = ""
        private set

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    override var hostTestId: String = ""
        private set

    // Holds the TriggerSource code, and origin maps it back with fromCode; the default is the code
    // of Unknown.
    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = TriggerSource.Unknown.getCode()

    // Null when the measurement had no opinion score; updateOpinionScore replaces it.
    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScoreJson: String? = null

    @DatabaseField(columnName = Field.PARAMS)
    private var paramsJson: String? = null

    @DatabaseField(columnName = Field.RESULT)
    private var resultJson: String? = null

    // Null means no player error, and error then returns null.
    @DatabaseField(columnName = Field.PLAYER_ERROR)
    private var playerError: Int? = null

    fun getId(): Int = rowId
    override val origin: TriggerSource get() = TriggerSource.fromCode(originCode)
    override val opinionScore: JsonSerializable? get() =
        JsonSerializable.fromJson(opinionScoreJson)
    // Never null: when no params JSON is stored, it falls back to YoutubeParams.Default. result,
    // by contrast, stays null.
    override val params: YoutubeParams get() =
        this.paramsJson
            ?.let { YoutubeParams.fromJson(it) } ?: YoutubeParams.Default
    override val result: YoutubeResult? get() =
        this.resultJson
            ?.let { YoutubeResult.fromJson(it) }
    override val error: PlayerErrorCode?
        get() = playerError?.let { PlayerErrorCode.fromCode(it) }
    // The measurement's own byte total, as YoutubeMeasurement computes it.
    override val genBytesUsedEstimated: Long get() = getTotalBytes()

    // Calls the EventSyncableEntity implementation explicitly, so that one is used over any other
    // inherited version.
    override fun isGeoReferenced(): Boolean = super<EventSyncableEntity>.isGeoReferenced()

    // A null idVideo is stored as an empty string. params is always serialized, while result,
    // opinion score and error may be stored as null.
    override fun setCustomData(syncableInfo: YoutubeMeasurement) {
        this.originCode = syncableInfo.origin.getCode()
        this.hostTestId = syncableInfo.hostTestId
        this.opinionScoreJson = syncableInfo.opinionScore?.toJsonString()
        this.idVideo = syncableInfo.idVideo ?: ""
        this.paramsJson = syncableInfo.params.toJsonString()
        this.resultJson = syncableInfo.result?.toJsonString()
        this.playerError = syncableInfo.error?.code
    }

    // Changes only this object's field; nothing here writes the row.
    override fun updateOpinionScore(opinionScoreInfo: JsonSerializable) {
        opinionScoreJson = opinionScoreInfo.toJsonString()
    }

    object Field {
        const val VIDEO_ID = "videoId"
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val RESULT = "result"
        const val PARAMS = "params"
        const val OPINION_SCORE = "opinion_score"
        const val PLAYER_ERROR = "player_error"
    }
}
