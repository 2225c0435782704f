/*
 * KpiUsageRepository2 runs over an in-memory TrafficUsageDao. In it, get finds a row by id,
 * connection and day, create appends a row, and addUsage adds only the synced bytes to the row it
 * is given. Two additions on the same day and connection must reuse the first row rather than
 * create a second one.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A delivered Firehose batch is counted as synced bytes, one usage record per kpi, connection and day. */
@RunWith(RobolectricTestRunner::class)
class KpiUsageRepositoryTest {

    /**
     * Only the synced byte counter can change; every other count stays at zero.
     */
    private class Usage(val rlpId: String, val day: Long, val conn: Int) : TrafficUsage {
        var sync = 0L
        override fun getConnection() = ConnectionType3.fromCode(conn)
        override fun getBytesGen() = 0L
        override fun getBytesSync() = sync
        override fun getBytesAnalyticsGen() = 0L
        override fun getBytesAnalyticsSync() = 0L
        override fun getEventCount() = 0
        override fun getEventAnalyticsCount() = 0
    }

    private class Dao : TrafficUsageDao {
        val rows = mutableListOf<Usage>()
        /**
         * Only the sync amount is kept; the event, generated and analytics figures passed in are
         * dropped.
         */
        override fun addUsage(t: TrafficUsage, event: Int, gen: Long, sync: Long, aGen: Long, aSync: Long) { (t as Usage).sync += sync }
        /**
         * Returns null when no row matches all three of id, connection and day.
         */
        override fun get(rlpId: String, conn: Int, day: Long) = rows.firstOrNull { it.rlpId == rlpId && it.conn == conn && it.day == day }
        override fun updateAnalyticsUsage(t: TrafficUsage) {}
        override fun create(rlpId: String, day: Long, conn: Int) = Usage(rlpId, day, conn).also { rows.add(it) }
        override fun getPeriod(rlpId: String, start: Long, end: Long) = rows.filter { it.rlpId == rlpId }
        override fun getPeriod(rlpId: String, conn: Int, start: Long, end: Long) = rows.filter { it.rlpId == rlpId && it.conn == conn }
        override fun getDataBefore(start: Long) = rows.filter { it.day < start }
        override fun delete(db: List<TrafficUsage>) { rows.removeAll(db) }
    }

    @Test
    fun batchesOfOneDayAddUpInOneRecord() {
        val dao = Dao()
        val repository: KpiUsageRepository = KpiUsageRepository2(dao)
        // One hour past the start of today, so the second addition, two hours later at 03:00,
        // falls on the same day.
        val morning = WeplanDate().toLocalDate().withTimeAtStartOfDay().plusMillis(3_600_000L)

        repository.add(morning, Event.LocationEvent, ConnectionType3.WIFI, bytesRecv = 0, bytesSent = 1000)
        repository.add(morning.plusMillis(7_200_000L), Event.LocationEvent, ConnectionType3.WIFI, bytesRecv = 0, bytesSent = 2500)

        assertEquals(1, dao.rows.size)
        // Bytes received are 0, so the 3500 is the two sent amounts, 1000 + 2500, summed in the
        // single row.
        assertEquals(3500L, dao.rows[0].bytesSync)
    }
}
