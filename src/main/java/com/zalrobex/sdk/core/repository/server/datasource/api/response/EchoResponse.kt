package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalrobex.weplansdk.WifiProviderInfo

/**
 * Body of the echo service's `GET /json`: the provider (name, ASN) of the public address
 * the request came from. Absent fields read as an unknown provider.
 */
class EchoResponse : WifiProviderInfo {

    @Expose
    @SerializedName("isp")
    private val isp: String? = null

    @Expose
    @SerializedName("asn")
    private val asn: String? = null

    @Expose
    @SerializedName("ipv6")
    private val ipv6: Boolean? = null

    override val wifiProviderName: String
        get() = isp.orEmpty()

    override val wifiProviderAsn: String
        get() = asn.orEmpty()

    override fun supportsIpV6(): Boolean = ipv6 ?: false

    override fun toString(): String = "EchoResponse(isp=$isp, asn=$asn, ipv6=$ipv6)"
}
