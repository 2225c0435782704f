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

/**
 * One row per ping session. Structured results are kept as JSON text and rebuilt by the getters on
 * each call.
 */
@DatabaseTable(tableName = "ping")
internal class PingEntity:
    EventSyncableEntity<PingSession>(),
    PingKpi,
    OpinionScoreUpdater {

    @DatabaseField(columnName = Field.DESTINATION)
    private var destination: String? = null
    @DatabaseField(columnName = Field.PING_INFO)
    private var pingInfo: String? = null
    @DatabaseField(columnName = Field.NETWORK)
    private var network: Int = 0
    @DatabaseField(columnName = Field.PING_PARAMS)
    private var pingParams: String? = null
    @DatabaseField(columnName = Field.COVERAGE)
    private var coverage: Int = 0
    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScore: String? = null
    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestId: String = ""
    @DatabaseField(columnName = Field.ORIGIN)
    private var origin: Int = TriggerSource.Unknown.getCode()
    @DatabaseField(columnName = Field.IP_VERSION)
    private var ipVersion: Int = IpVersion.IpV4.version

    override fun setCustomData(syncableInfo: PingSession) {
        origin = syncableInfo.getOrigin().getCode()
        hostTestId = syncableInfo.getHostTestId()
        // Stays null when the session has no opinion score. The score's range is logged before it
        // is serialized.
        opinionScore = syncableInfo.getOpinionScore()?.also {
            Logger.info("Ping Have opinionScore -> ${it.minValue}/${it.maxValue}")
        }?.toJsonString()
        Logger.info("Origin: ${TriggerSource.fromCode(origin)}, Ping Opinion Score: ${this.opinionScore}")
        destination = syncableInfo.getDestination()
        pingParams = syncableInfo.getPingParams()?.toJsonString()
        ipVersion = syncableInfo.getIpVersion().version
        pingInfo = syncableInfo.getPingInfo().toJsonString()
        // Network and coverage come from the same NetworkInfo2 and are recombined by getNetwork.
        network = syncableInfo.getNetwork().networkCode
        coverage = syncableInfo.getNetwork().coverage.code
    }

    /**
     * Never returns null: rows without a cell report Cell.UnknownCell.instance.
     */
    override fun getCellSdk(): Cell {
        return super.getCellSdk() ?: Cell.UnknownCell.instance
    }

    override fun getDestination(): String? = destination

    override fun getHostTestId(): String = hostTestId

    fun getId(): Int {
        return getRowId()
    }

    override fun getIpVersion(): IpVersion  = IpVersion.fromVersion(ipVersion)

    override fun getNetwork(): NetworkInfo2 = NetworkInfo2.fromCodes(network, coverage)

    override fun getOpinionScore(): JsonSerializable? {
        return JsonSerializable.fromJson(opinionScore)
    }

    override fun getOrigin(): TriggerSource= TriggerSource.fromCode(origin)

    /**
     * setCustomData always writes this column, and the !! turns a null parse result into an
     * exception.
     */
    override fun getPingInfo(): ConnectionTestResult {
        val result: ConnectionTestResult? = ConnectionTestResult.fromJson(pingInfo)
        return result!!
    }

    /**
     * A null column means no params were recorded, so no parse is attempted.
     */
    override fun getPingParams(): SampleStats? {
        val json: String = pingParams ?: return null
        return SampleStats.fromJson(json)
    }

    /**
     * Replaces the score in memory only. The row changes when the entity is saved again.
     */
    override fun updateOpinionScore(opinionScoreInfo: JsonSerializable) {
        opinionScore = opinionScoreInfo.toJsonString()
    }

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
