/*
 * Turns one finished trace route event into a row. setCustomData copies the host test id and
 * destination as they are, stores the origin as its code, and writes every other part through that
 * part's own toJsonString. Unlike SpeedTestEntity, this class has no getters for its columns.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.TraceRouteEvent
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite row for table traceroute. Params, result, analysis, error and the opinion score are kept
 * as JSON strings (a missing result or error as null), the origin as its integer code.
 */
@DatabaseTable(tableName = "traceroute")
internal class TraceRouteEntity : EventSyncableEntity<TraceRouteEvent>() {

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestId: String = ""

    /**
     * Holds Unknown's code until setCustomData runs, so an unfilled row still has a valid origin
     * code.
     */
    @DatabaseField(columnName = Field.ORIGIN)
    private var origin: Int = TriggerSource.Unknown.getCode()

    /**
     * Stays null when the event carries no opinion score.
     */
    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScore: String? = null

    @DatabaseField(columnName = Field.DESTINATION)
    private var destination: String = ""

    @DatabaseField(columnName = Field.PARAMS)
    private var params: String? = null

    @DatabaseField(columnName = Field.RESULT)
    private var result: String? = null

    @DatabaseField(columnName = Field.ANALYSIS)
    private var analysis: String? = null

    @DatabaseField(columnName = Field.ERROR)
    private var error: String? = null

    override fun setCustomData(syncableInfo: TraceRouteEvent) {
        this.hostTestId = syncableInfo.hostTestId
        this.origin = syncableInfo.origin.getCode()
        this.opinionScore = syncableInfo.opinionScore?.toJsonString()
        this.destination = syncableInfo.destination
        // params is always written, while result, analysis and error are optional on the event and
        // leave their columns null when absent.
        this.params = syncableInfo.params.toJsonString()
        this.result = syncableInfo.result?.toJsonString()
        this.analysis = syncableInfo.analysis?.toJsonString()
        this.error = syncableInfo.error?.toJsonString()
    }

    object Field {
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val OPINION_SCORE = "opinion_score"
        const val DESTINATION = "destination"
        const val PARAMS = "params"
        const val RESULT = "result"
        const val ANALYSIS = "analysis"
        const val ERROR = "error"
    }
}
