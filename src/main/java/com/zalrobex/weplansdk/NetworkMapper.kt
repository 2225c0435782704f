package com.zalrobex.weplansdk

import android.net.LinkProperties
import android.net.NetworkCapabilities
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal fun NetworkCapabilities.toCapabilityList() = object: NetworkConnectionInfo.NetworkCapabilities2 {

    // Built once, on first access, from the capabilities at that moment. UNKNOWN is never listed.
    override val items: List<NetworkCapability> by lazy {
        mutableListOf<NetworkCapability>().apply {
            NetworkCapability.values()
                .filter {
                    it != NetworkCapability.UNKNOWN
                }.filter {
                    this@toCapabilityList.hasCapability(it.code)
                }.forEach {
                    add(it)
                }
        }
    }
    // Read on each access; the value is in kbps.
    override val bandwidthDown: Int
        get() = this@toCapabilityList.linkDownstreamBandwidthKbps
    override val bandwidthUp: Int
        get() = this@toCapabilityList.linkUpstreamBandwidthKbps

}

internal fun LinkProperties.toNetworkLinkProperties() = object : NetworkConnectionInfo.LinkProperties2 {
    // A null value becomes an empty string.
    override val items: String
        get() = this@toNetworkLinkProperties.domains ?: ""
    override val bandwidthDown: String
        get() = this@toNetworkLinkProperties.interfaceName ?: ""
    override val bandwidthUp: List<String>
        get() = this@toNetworkLinkProperties.linkAddresses.map { it.toString() }
    // LinkProperties.mtu needs API 29 (Q); older versions report 0.
    override val mtu: Int
        get() = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            this@toNetworkLinkProperties.mtu
        } else {
            0
        }
    override val routes: List<String>
        get() = this@toNetworkLinkProperties.dnsServers.map { it.toString() }
}
