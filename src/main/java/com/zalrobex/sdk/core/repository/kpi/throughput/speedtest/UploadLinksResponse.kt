package com.zalrobex.sdk.core.repository.kpi.throughput.speedtest

import androidx.annotation.Keep
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.HostLinksProvider
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.net.URL

@Keep
class UploadLinksResponse : HostLinksProvider {

    @Expose
    @SerializedName("id")
    val id: String = ""

    @Expose
    @SerializedName("provider")
    val providerRaw: String = ""

    @Expose
    @SerializedName("links")
    val linksRaw: List<String> = emptyList()

    // Protocol and host (with its port, if any) of the first link, empty when there are no links
    private val hostProcessed: String by lazy {
        linksRaw
            .firstOrNull()
            ?.let {
                // A malformed first link makes URL throw, and that exception surfaces from the
                // first getHost or getLinks call.
                val url = URL(it)
                val host = "${url.protocol}://${url.authority}"
                Logger.Log.info("Host calculated: $host, from url: $it")
                host
            } ?: ""
    }

    // Links with the host prefix stripped
    private val hostRemovedLinkList: List<String> by lazy {
        // removePrefix leaves links from any other host untouched, and with no links the prefix is
        // empty, so the list is also empty.
        linksRaw.map { it.removePrefix(hostProcessed) }
    }
    
    override fun getHost(): String = hostProcessed
    override fun getLinks(): List<String> = hostRemovedLinkList

    val provider: String get() = providerRaw
}
