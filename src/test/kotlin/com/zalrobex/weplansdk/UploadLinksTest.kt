package com.zalrobex.weplansdk

import com.google.gson.GsonBuilder
import com.zalrobex.sdk.core.repository.kpi.throughput.speedtest.UploadLinksResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.SpeedTestServer
import java.net.URL

/**
 * The upload-link answer as the SDK reads it (Gson, as SpeedTestUploader's converter does): the
 * upload host keeps the port of the links, and the links become paths on that host.
 */
@RunWith(RobolectricTestRunner::class)
class UploadLinksTest {

    @Test
    fun uploadHostKeepsThePortOfTheLinks() {
        val server = SpeedTestServer(0).start()
        try {
            val body = URL("${server.baseUrl()}v1/uploadLinks?filesNumber=2").readText()
            val links = GsonBuilder().create().fromJson(body, UploadLinksResponse::class.java)
            assertEquals("http://127.0.0.1:${server.port()}", links.getHost())
            assertEquals(listOf("/upload/0", "/upload/1"), links.getLinks())
        } finally {
            server.stop()
        }
    }
}
