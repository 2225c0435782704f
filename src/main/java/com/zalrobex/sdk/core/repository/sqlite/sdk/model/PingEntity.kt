/*
 * Persists one ping session in the ping table and reads it back as PingKpi. setCustomData copies a
 * PingSession into the columns, storing enums as codes and nested results as JSON strings. The
 * getters rebuild typed values from those columns on every access, without caching.
 * updateOpinionScore lets the opinion score column be replaced after the row has been filled.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ConnectionTestResult
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.JsonSerializable
import com.zalrobex.weplansdk.NetworkInfo2
import com.zalrobex.weplansdk.OpinionScoreUpdater
import com.zalrobex.weplansdk.PingKpi
import com.zalrobex.weplansdk.PingSession
import com.zalrobex.weplansdk.SampleStats
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "ping")
internal class PingEntity:
    EventSyncableEntity<PingSession>(),
    PingKpi,
    OpinionScoreUpdater {

    @DatabaseField(columnName = Field.DESTINATION)
    private var destinationValue: String? = null
    /**
     * JSON of the ConnectionTestResult, read back by pingInfo.
     */
    @DatabaseField(columnName = Field.PING_INFO)
    private var pingInfoJson: String? = null
    /**
     * networkCode and coverage together form the NetworkInfo2 that network returns.
     */
    @DatabaseField(columnName = Field.NETWORK)
    private var networkCode: Int = 0
    @DatabaseField(columnName = Field.PING_PARAMS)
    private var pingParamsJson: String? = null
    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage: Int = 0
    /**
     * Stays null when the session had no opinion score.
     */
    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScoreJson: String? = null
    /**
     * Public read, private write; assigned only in setCustomData.
     */
    @DatabaseField(columnName = Field.HOST_TEST_ID)
    override var hostTestId: String = ""
        private set
    /**
     * Stored as the TriggerSource code; an unfilled row reads as Unknown.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private var originCode: Int = TriggerSource.Unknown.getCode()
    /**
     * Stored as the IpVersion number and mapped back with IpVersion.fromVersion; an unfilled row
     * holds the IpV4 value.
     */
    @DatabaseField(columnName = Field.IP_VERSION)
    private var ipVersionCode: Int = IpVersion.IpV4.version

    /**
     * Copies the session into the columns and logs the origin and opinion score. The origin log
     * line reads originCode back, so originCode must be assigned before it.
     */
    override fun setCustomData(syncableInfo: PingSession) {
        originCode = syncableInfo.origin.getCode()
        hostTestId = syncableInfo.hostTestId
        opinionScoreJson = syncableInfo.opinionScore?.also {
            Logger.info("Ping Have opinionScore -> ${it.minValue}/${it.maxValue}")
        }?.toJsonString()
        Logger.info("Origin: ${TriggerSource.fromCode(originCode)}, Ping Opinion Score: ${this.opinionScoreJson}")
        destinationValue = syncableInfo.destination
        pingParamsJson = syncableInfo.pingParams.toJsonString()
        ipVersionCode = syncableInfo.ipVersion.version
        pingInfoJson = syncableInfo.pingInfo.toJsonString()
        // Network and coverage come from the same NetworkInfo2 and are recombined by network.
        networkCode = syncableInfo.network.id
        coverage = syncableInfo.network.coverage.value
    }

    /**
     * Never returns null: rows without a cell report Cell.UnknownCell.
     */
    override val cellSdk: Cell
        get() = super<EventSyncableEntity>.cellSdk ?: Cell.UnknownCell

    /**
     * Delegates explicitly to the EventSyncableEntity implementation.
     */
    override fun isGeoReferenced(): Boolean = super<EventSyncableEntity>.isGeoReferenced()

    /**
     * A null column reads as an empty string.
     */
    override val destination: String
        get() = destinationValue ?: ""

    fun getId(): Int {
        return getRowId()
    }

    override val ipVersion: IpVersion
        get() = IpVersion.fromVersion(ipVersionCode)

    /**
     * Recombines the two stored codes into one NetworkInfo2 on each read.
     */
    override val network: NetworkInfo2
        get() = NetworkInfo2.fromCodes(networkCode, coverage)

    override val opinionScore: JsonSerializable?
        get() = JsonSerializable.fromJson(opinionScoreJson)

    override val origin: TriggerSource
        get() = TriggerSource.fromCode(originCode)

    override val genBytesUsedEstimated: Long
        get() = getTotalLatency()

    override val pingInfo: ConnectionTestResult
        get() {
            val result: ConnectionTestResult? = ConnectionTestResult.fromJsonString(pingInfoJson)
            return result!!
        }

    /**
     * A null column and JSON that fails to parse both yield EmptySampleStats.
     */
    override val pingParams: SampleStats
        get() {
            val json: String = pingParamsJson ?: return SampleStats.EmptySampleStats
            return SampleStats.SampleStatsFactory.fromJson(json) ?: SampleStats.EmptySampleStats
        }

    /**
     * Replaces the stored opinion score JSON on this instance.
     */
    override fun updateOpinionScore(opinionScoreInfo: JsonSerializable) {
        opinionScoreJson = opinionScoreInfo.toJsonString()
    }

    /**
     * Column names used by the DatabaseField annotations above.
     */
    internal object Field {
        const val DESTINATION = "destination"
        const val PING_INFO = "ping_info"
        const val NETWORK = "network"
        const val PING_PARAMS = "ping_params"
        const val COVERAGE = "coverage"
        const val OPINION_SCORE = "opinion_score"
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val IP_VERSION = "ip_version"
    }
}
