/*
 * Wraps Android NetworkCapabilities and LinkProperties in anonymous objects that implement the
 * SDK's connectivity interfaces. Most getters read the platform object again on every call. The
 * capability list is built once per wrapper.
 */
package com.zalrobex.weplansdk

import android.net.LinkProperties
import android.net.NetworkCapabilities
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

internal fun NetworkCapabilities.toCapabilityList() = object: ConnectivityInfo.NetworkCapabilities2 {

    // Without this JVM name, the property getter would also be called getItems and would clash
    // with the explicit getItems() override.
    @get:JvmName("itemsValue")
    private val items: List<NetworkCapability> by lazy {
        mutableListOf<NetworkCapability>().apply {
            NetworkCapability.values()
                .filter {
                    // UNKNOWN is removed first, so its code is never passed to hasCapability.
                    it != NetworkCapability.UNKNOWN
                }.filter {
                    this@toCapabilityList.hasCapability(it.code)
                }.forEach {
                    add(it)
                }
        }
    }
    override fun getItems(): List<NetworkCapability> = items
    override fun getBandwidthDown(): Int = this@toCapabilityList.linkDownstreamBandwidthKbps
    override fun getBandwidthUp(): Int = this@toCapabilityList.linkUpstreamBandwidthKbps

}

internal fun LinkProperties.toNetworkLinkProperties() = object : ConnectivityInfo.LinkProperties2 {
    // A null platform value becomes an empty string, so callers never get null.
    override fun getItems(): String = this@toNetworkLinkProperties.domains ?: ""
    override fun getBandwidthDown(): String = this@toNetworkLinkProperties.interfaceName ?: ""
    override fun getBandwidthUp(): List<String> = this@toNetworkLinkProperties.linkAddresses.map { it.toString() }
    // LinkProperties.mtu only exists from Android Q, so older versions report 0.
    override fun getMtu(): Int = if (OSVersionUtils.isGreaterOrEqualThanQ()) {
            this@toNetworkLinkProperties.mtu
        } else {
            0
        }
    override fun getRoutes(): List<String> = this@toNetworkLinkProperties.dnsServers.map { it.toString() }
}
