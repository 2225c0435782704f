package com.zalrobex.speedtest.start

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import standin.AnalyticsCollectServer
import standin.CredentialsServer
import standin.EchoServer
import standin.FirehoseServer
import standin.SpeedTestServer
import java.io.File
import java.util.Properties

/**
 * Test support, not a test: starts the stand-in servers (stubs/standin) on this machine and points
 * the code at them by its own settings, the base-URL properties read in RetrofitBuilder, the
 * Firehose endpoint read in KinesisFirehoseSender and a remote-config file. Call [start] from a
 * @BeforeClass, so the settings are in place before the Application and its ContentProviders
 * start, and [stop] from the matching @AfterClass. Each server keeps the port of its first start for
 * the whole test run: the SDK builds its HTTP clients once per process (InfoProviderHolder keeps
 * the first provider), so a later test class must find its stand-ins where the first one put them.
 */
object StandIns {
    lateinit var speedTest: SpeedTestServer
    lateinit var credentials: CredentialsServer
    lateinit var analytics: AnalyticsCollectServer
    lateinit var echo: EchoServer
    lateinit var firehose: FirehoseServer

    private val properties = mutableListOf<String>()
    private var speedTestUp = false
    private val ports = mutableMapOf<String, Int>()

    /** The port [name] had at its first start, or 0 (any free port) the first time. */
    private fun <S : standin.LocalServer<S>> keep(name: String, server: (Int) -> S): S =
        server(ports[name] ?: 0).start().also { ports[name] = it.port() }

    /** The remote-config value of `kpi_speedtest_custom_test_server` (TestPointSerializer's keys). */
    fun testPoint(baseUrl: String) =
        """{"pingIcmpDestination":"127.0.0.1","pingHttpServer":"$baseUrl","pingHttpPath":"ping",""" +
            """"downloadServer":"$baseUrl","downloadUrl":"download","uploadProvider":"aws","uploadRegion":"local"}"""

    /**
     * Starts every stand-in; [remoteConfig] holds the remote-config keys of the test on top of the
     * test point of the speed-test stand-in ([speedTestDown]: a port where nothing listens).
     */
    fun start(remoteConfig: Map<String, String> = emptyMap(), speedTestDown: Boolean = false) {
        speedTest = keep("speedTest") { SpeedTestServer(it) }
        val speedTestUrl = speedTest.baseUrl()
        speedTestUp = !speedTestDown
        if (speedTestDown) speedTest.stop()
        credentials = keep("credentials") { CredentialsServer(it) }
        analytics = keep("analytics") { AnalyticsCollectServer(it) }
        echo = keep("echo") { EchoServer(it, "Lab provider", "AS64500") }
        firehose = keep("firehose") { FirehoseServer(it) }

        set("base.url.api-speedtest.example", speedTestUrl)
        set("base.url.api.backend.example", credentials.baseUrl())
        set("base.url.www.google-analytics.com", analytics.baseUrl())
        set("base.url.echo-service.example", echo.baseUrl())
        set("firehose.endpoint", firehose.endpoint())

        val file = File.createTempFile("remote-config", ".properties").apply { deleteOnExit() }
        Properties().apply {
            setProperty("kpi_speedtest_custom_test_server", testPoint(speedTestUrl))
            remoteConfig.forEach { (key, value) -> setProperty(key, value) }
            file.outputStream().use { store(it, null) }
        }
        set(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
    }

    fun stop() {
        properties.forEach { System.clearProperty(it) }
        properties.clear()
        listOf(credentials, analytics, echo, firehose).forEach { it.stop() }
        if (speedTestUp) speedTest.stop()
    }

    private fun set(key: String, value: String) {
        System.setProperty(key, value)
        properties += key
    }
}
