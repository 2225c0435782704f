/*
 * Stores one kpi_usage row of traffic counters for a KPI name, a timestamp and a connection code,
 * and reads it back through TrafficUsage. A caller sets the key fields with initData and then adds
 * to the six counters with addConsumption, while ORMLite persists the annotated fields. The
 * connection code and the KPI name are turned into ConnectionType3 and Event on first read, and
 * that result is kept.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.Event
import com.zalrobex.weplansdk.TrafficUsage
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "kpi_usage")
internal class KpiUsageEntity: TrafficUsage {

    /**
     * These are the column names used by the annotations below; they are const so they can appear
     * in annotation arguments.
     */
    object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val CONNECTION = "connection"
        const val KPI = "kpi"
        const val EVENT_COUNT = "event_count"
        const val COUNT_ANALYTICS_EVENT = "count_analytics_event"
        const val BYTES_GEN = "bytes_gen"
        const val BYTES_SYNC = "bytes_sync"
        const val BYTES_ANALYTICS_GEN = "bytes_analytics_gen"
        const val BYTES_ANALYTICS_SYNC = "bytes_analytics_sync"
    }

    /**
     * generatedId lets the database assign the key, and allowGeneratedIdInsert lets an id already
     * set on the object be inserted as it is.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    var id: Int = 0
        private set

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.CONNECTION)
    private var connection: Int = 0

    @DatabaseField(columnName = Field.KPI)
    private var kpi: String = ""

    @DatabaseField(columnName = Field.EVENT_COUNT)
    private var eventCountValue: Int = 0

    @DatabaseField(columnName = Field.COUNT_ANALYTICS_EVENT)
    private var countAnalyticsEvents: Int = 0

    @DatabaseField(columnName = Field.BYTES_GEN)
    private var bytesGenValue: Long = 0

    @DatabaseField(columnName = Field.BYTES_SYNC)
    private var bytesSyncValue: Long = 0

    @DatabaseField(columnName = Field.BYTES_ANALYTICS_GEN)
    private var bytesAnalyticsGenValue: Long = 0

    @DatabaseField(columnName = Field.BYTES_ANALYTICS_SYNC)
    private var bytesAnalyticsSyncValue: Long = 0

    /**
     * The value is computed once, on first access, from the connection code stored at that moment,
     * and then kept. A later initData call does not change what getConnection returns.
     */
    private val connectionLazy = lazy {
        ConnectionType3.fromCode(connection)
    }

    private fun getConnectionValue(): ConnectionType3 {
        return connectionLazy.value
    }

    override fun getConnection(): ConnectionType3 {
        return getConnectionValue()
    }

    /**
     * This uses the same one-time caching as connectionLazy, applied to the KPI name.
     */
    private val kpiMetadataLazy = lazy {
        Event.fromName(kpi)
    }

    private fun getKpiMetadataValue(): Event {
        return kpiMetadataLazy.value
    }

    fun getDate(): WeplanDate {
        return WeplanDate(timestamp).toLocalDate()
    }

    fun getKpiMetaData(): Event {
        return getKpiMetadataValue()
    }

    override fun getEventAnalyticsCount(): Int {
        return countAnalyticsEvents
    }

    override fun getEventCount(): Int = eventCountValue

    override fun getBytesGen(): Long = bytesGenValue

    override fun getBytesSync(): Long = bytesSyncValue

    override fun getBytesAnalyticsGen(): Long = bytesAnalyticsGenValue

    override fun getBytesAnalyticsSync(): Long = bytesAnalyticsSyncValue

    /**
     * Each argument is added to its counter, so repeated calls accumulate, and negative arguments
     * lower the totals. For example, eventCountValue 3 plus events 2 gives 5.
     */
    fun addConsumption(
        events: Int,
        bGen: Long,
        bSync: Long,
        bAnalyticsGen: Long,
        bAnalyticsSync: Long,
        analyticsEvents: Int
    ) {
        eventCountValue += events
        bytesGenValue += bGen
        bytesSyncValue += bSync
        bytesAnalyticsGenValue += bAnalyticsGen
        bytesAnalyticsSyncValue += bAnalyticsSync
        countAnalyticsEvents += analyticsEvents
    }

    /**
     * Only the key fields are set and the counters are left unchanged, so a fresh row starts at
     * zero and grows through addConsumption.
     */
    fun initData(
        kpiKey: String,
        timestamp: Long,
        connection: Int,
    ) {
        this.kpi = kpiKey
        this.timestamp = timestamp
        this.connection = connection
    }
}
