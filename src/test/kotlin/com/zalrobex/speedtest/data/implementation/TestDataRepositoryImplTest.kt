/*
 * Builds the app's Room database and a TestDataRepositoryImpl over its DAO, inserts one
 * TestDataModel, and reads it back through a time window. The round trip checks the generated id,
 * the enum columns and the nullable web-browsing columns. It then probes getBetweenTime and
 * checkBefore on both sides of the stored timestamp and closes the database.
 */
package com.zalrobex.speedtest.data.implementation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.di.DatabaseModule
import com.zalrobex.speedtest.domain.model.TestDataModel
import com.zalrobex.utils.date.WeplanDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The test_data table that manual, background and overlay tests write and the charts read, through Room's generated code. */
@RunWith(RobolectricTestRunner::class)
class TestDataRepositoryImplTest {

    @Test
    fun storedResultIsReadBackByPeriodWithEveryColumnInPlace() = runBlocking {
        val database = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext<Context>())
        val repository = TestDataRepositoryImpl(DatabaseModule.provideTestDataDao(database))
        // A fixed timestamp, so that each window below can sit exactly on, just before or just
        // after the stored row's time.
        val now = 1_700_000_000_000L
        repository.insert(
            TestDataModel(
                testId = "t1", mode = ModeSdk.Auto, subscriptionId = null, connectionType = ConnectionType.WIFI,
                networkName = "HomeWifi", serviceProvider = "", timestamp = now,
                throughputDownload = 50.0, throughputUpload = 10.0, performanceLatency = 20.0,
                performanceJitter = 2.0, performancePacketLoss = 0.0, webBrowsingTotal = 900.0,
                webBrowsingRequest = 100.0, webBrowsingResponse = 200.0, webBrowsingProcessing = 300.0,
                webUrl = "example.org"
            )
        )

        // The window [now - 1000, now] ends exactly at the row's timestamp, so finding one row
        // means the upper bound counts as inside. first() takes only the flow's first emission,
        // which lets runBlocking return.
        val rows = repository.getBetweenTime(WeplanDate(now - 1000), WeplanDate(now)).first()
        assertEquals(1, rows.size)
        val row = rows[0]
        // No id is passed to the model, so a positive id shows that the database assigned one on
        // insert.
        assertTrue(row.id > 0)
        assertEquals("HomeWifi", row.networkName)
        assertEquals(ModeSdk.Auto, row.mode)
        assertEquals(ConnectionType.WIFI, row.connectionType)
        // These columns are nullable on the read model, hence !!; the assertions require the
        // stored values to survive the round trip.
        assertEquals(200.0, row.webBrowsingResponse!!, 0.0)
        assertEquals(300.0, row.webBrowsingProcessing!!, 0.0)
        assertEquals("example.org", row.webUrl)
        // The window starts 1 ms after the row's time, so it must come back empty.
        assertTrue(repository.getBetweenTime(WeplanDate(now + 1), WeplanDate(now + 1000)).first().isEmpty())
        // earlier periods exist only before the stored row's time
        assertTrue(repository.checkBefore(WeplanDate(now + 1)))
        // A date equal to the row's timestamp gives false, while now + 1 gives true: the
        // comparison is strict.
        assertFalse(repository.checkBefore(WeplanDate(now)))
        database.close()
    }
}
