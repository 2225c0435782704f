// Started behind the check, the serving cell Robolectric's telephony reports becomes a cell snapshot that reaches the stats listener and the SDK's cell-data table.
package com.zalrobex.weplansdk

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlCellDataDataSource
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.sdk.stats.domain.cell.NetworkCellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.listener.SnapshotListener
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class CellCollectionTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun servingLteCellBecomesANetworkCellStat() {
        app.prepareBehindTheCheck()

        app.onServingLteCell()

        // The account an accepted check creates (SdkRegistrationManager's valid path): only a SIM
        // subscription of a registered account takes snapshots (KpiSnapshotSaver).
        var account: SubscriptionSet? = null
        app.repositoryProvider().getSessionController().addListener { account = it }
        assertNotNull(awaitMain { account })

        val stats = CopyOnWriteArrayList<NetworkCellStat>()
        // The same listener type the app registers in SpeedTestApplication.
        SnapshotListenerController.addListener(object : SnapshotListener<NetworkCellStat> {
            override fun onSnapshotReceived(cellStat: NetworkCellStat) { stats.add(cellStat) }
            override fun getClazz() = NetworkCellStat::class.java
        })
        Robolectric.buildService(BackService::class.java).create().get().safeStart(app)

        // The cell data KPI takes a snapshot at each of its triggers, covering the time since the
        // one before, with the cell seen then: the power-off broadcast (one of them) is sent, one
        // at a time as a phone would (each once the last snapshot is in, or after 3 s), until a
        // snapshot covers a period on the LTE cell.
        var sent = 0
        var sentAt = 0L
        val stat = checkNotNull(awaitMain(30_000) {
            if (stats.size >= sent || System.currentTimeMillis() - sentAt > 3_000) {
                app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN))
                sent = stats.size + 1
                sentAt = System.currentTimeMillis()
            }
            stats.firstOrNull { it.cellStat.identity is CellLteIdentityStat }
        }) { "no snapshot of the LTE cell" }

        val cell = stat.cellStat.identity as CellLteIdentityStat
        assertEquals("21407", cell.networkOperator)
        assertEquals(0x1234567, cell.ci)
        assertEquals(-95, (stat.cellStat.signal as CellLteSignalStat).rsrp)

        // The KPI's repository keeps the same period in the SDK's database, read back through its own data source.
        val row = checkNotNull(awaitMain {
            SqlCellDataDataSource(app).getData(0L, Long.MAX_VALUE, 100L).firstOrNull { it.cellEnvironment.getPrimaryCell().getCellId() == 0x1234567L }
        }) { "no stored cell data of the LTE cell" }
        val primary = row.cellEnvironment.getPrimaryCell()
        val stored = primary.getCellIdentity() as CellIdentity2
        assertEquals(listOf(1, NetworkType3.LTE, 214, 7, -95, true),
            listOf(row.subscriptionId, stored.type, stored.mcc, stored.mnc, primary.getSignalStrength()?.dbm, -95 in row.cellDbmRange))
    }
}
