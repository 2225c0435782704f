package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.SpeedTestResult
import com.zalrobex.weplansdk.SpeedTestSnapshot
import com.zalrobex.weplansdk.TriggerSource
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * ORMLite row for table speedtest. The test point, the config, the result and the opinion score
 * are kept as JSON strings, the origin as its integer code.
 */
@DatabaseTable(tableName = "speedtest")
internal class SpeedTestEntity : EventSyncableEntity<SpeedTestSnapshot>() {

    @DatabaseField(columnName = Field.HOST_TEST_ID)
    private var hostTestId: String = ""

    @DatabaseField(columnName = Field.ORIGIN)
    private var origin: Int = TriggerSource.Unknown.getCode()

    @DatabaseField(columnName = Field.OPINION_SCORE)
    private var opinionScore: String? = null

    @DatabaseField(columnName = Field.TEST_POINT)
    private var testPoint: String? = null

    @DatabaseField(columnName = Field.CONFIG)
    private var config: String? = null

    @DatabaseField(columnName = Field.SPEED_TEST)
    private var speedTest: String? = null

    override fun setCustomData(syncableInfo: SpeedTestSnapshot) {
        this.hostTestId = syncableInfo.hostTestId
        this.origin = syncableInfo.origin.getCode()
        this.opinionScore = syncableInfo.opinionScore?.toJsonString()
        this.testPoint = syncableInfo.testPoint.toJsonString()
        this.config = syncableInfo.config.toJsonString()
        this.speedTest = resultConverter.toJson(syncableInfo.speedTest)
    }

    object Field {
        const val HOST_TEST_ID = "hostTestId"
        const val ORIGIN = "origin"
        const val OPINION_SCORE = "opinion_score"
        const val TEST_POINT = "test_point"
        const val CONFIG = "config"
        const val SPEED_TEST = "speedtest"
    }

    companion object {
        private val resultConverter by lazy { SerializerFactory.createSerializer(SpeedTestResult::class.java) }
    }
}
