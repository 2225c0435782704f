// The host API's traceroute to this machine with the traceroute settings: started, then its hops and result, or the tool's failure, reach the listener.
package com.zalrobex.weplansdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteHopSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteListenerSdk
import com.zalrobex.sdk.stats.resources.repository.traceroute.TraceRouteResultSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * The traceroute library's stand-in runs this machine's traceroute (or ping): where neither is
 * installed, the run ends in the library's failure (code -1), which is the error path the listener
 * hears; where one is, the hops reach 127.0.0.1. The reading of the library's probe pieces needs no
 * tool and is tested on its own.
 */
@RunWith(RobolectricTestRunner::class)
class TraceRouteRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = clearRemoteConfigFile()

    @Test
    fun traceToThisMachineStartsAndEndsInItsResultOrTheToolsFailure() {
        context.fetchRemoteConfig(mapOf("kpi_traceroute_params" to """{"maxHops":3,"probesPerHop":1}"""))
        val started = AtomicReference<String>()
        val hops: MutableList<TraceRouteHopSdk> = Collections.synchronizedList(mutableListOf())
        val end = AtomicReference<TraceRouteResultSdk>()
        val error = AtomicReference<String>()

        SdkResourcesController.repositoryProvider.traceRouteRepository.doTraceRoute("test-1", "127.0.0.1", ModeSdk.Manual, object : TraceRouteListenerSdk {
            override fun onStart(destinationIp: String) { started.set(destinationIp) }
            override fun onHopDetected(hop: TraceRouteHopSdk) { hops += hop }
            override fun onEnd(result: TraceRouteResultSdk) { end.set(result) }
            override fun onError(errorCode: Int, reason: String) { error.set("$errorCode $reason") }
        })
        awaitMain(30_000) { end.get() ?: error.get() }

        assertEquals("127.0.0.1", started.get())
        val result = end.get()
        if (result == null) {
            assertEquals("-1 execute traceroute failed.", error.get())
        } else {
            assertNull(error.get())
            assertEquals("127.0.0.1", result.destinationIp)
            assertEquals(1, hops.first().hopNumber)
            assertTrue(result.hops.last().probes.any { it.ip == "127.0.0.1" && (it.rtt ?: -1.0) >= 0 })
        }
    }

    @Test
    fun probePiecesAreReadIntoNameIpAndTime() {
        val probe = TraceRouteManager.TraceRouteProbeImpl(" localhost (127.0.0.1)", "  0.045 ms").result!!
        val unreadable = TraceRouteManager.TraceRouteProbeImpl("", "  0.045 ms")

        assertEquals(listOf("localhost", "127.0.0.1"), listOf(probe.getName(), probe.getIp()))
        assertEquals(0.045, probe.getRtt(), 0.0)
        assertNull(unreadable.result)
        assertTrue(!unreadable.isSuccessful())
    }
}
