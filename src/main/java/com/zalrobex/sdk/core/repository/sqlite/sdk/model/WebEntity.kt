/*
 * Maps a WebAnalysisStat onto one ORMLite row of the web table, the same way as the video row. The
 * one difference is that the web analysis is turned into JSON by a serializer for PageAnalysis
 * that all rows share. setCustomData fills the four columns from the stat.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.PageAnalysis
import com.zalrobex.weplansdk.WebAnalysisStat
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite row for table web. The web analysis and the opinion score
 * are kept as JSON strings, the origin as its integer code.
 */
@DatabaseTable(tableName = "web")
internal class WebEntity : EventSyncableEntity<WebAnalysisStat>() {

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestId: String = ""

    @DatabaseField(columnName = Field.ORIGIN)
    private var origin: Int = TriggerSource.Unknown.getCode()

    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScore: String? = null

    @DatabaseField(columnName = Field.WEB_ANALYSIS)
    private var webAnalysis: String? = null

    override fun setCustomData(syncableInfo: WebAnalysisStat) {
        this.hostTestId = syncableInfo.hostTestId
        this.origin = syncableInfo.origin.getCode()
        // The safe call leaves the column null when the stat has no opinion score.
        this.opinionScore = syncableInfo.opinionScore?.toJsonString()
        // The first call here creates the shared serializer, and every later row reuses it.
        this.webAnalysis = resultConverter.toJson(syncableInfo.webAnalysis)
    }

    object Field {
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val OPINION_SCORE = "opinion_score"
        const val WEB_ANALYSIS = "web_analysis"
    }

    companion object {
        /**
         * by lazy builds the serializer from SerializerFactory on first access and is synchronized
         * by default, so concurrent first uses still get one instance.
         */
        private val resultConverter by lazy { SerializerFactory.createSerializer(PageAnalysis::class.java) }
    }
}
