/*
 * Decides how a ping test runs, from settings that join sample stats with ping config, and turns
 * those settings to and from JSON. getIpVersion gives IPv6 only after three checks pass in turn:
 * the connection type allows it, a random draw falls within sampleRate, and a device interface has
 * a usable IPv6 address. Anything else gives IPv4. DefaultPingSettings builds defaults by
 * delegating to the empty sample stats and the default ping config.
 */
package com.zalrobex.sdk.core.domain.controller.kpi.ping.model

import com.zalrobex.weplansdk.ConnectionType3
import com.zalrobex.weplansdk.IpVersion
import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.PingConfig
import com.zalrobex.weplansdk.SampleStats
import com.zalrobex.weplansdk.SerializerFactory
import com.zalrobex.weplansdk.WifiInfo2
import com.google.gson.reflect.TypeToken
import java.net.Inet6Address
import java.net.NetworkInterface

interface PingSettings: SampleStats, PingConfig {

    companion object {
        /**
         * Built on first use, then shared by fromJson and by every implementation's toJsonString.
         */
        private val gson: JsonConverter<PingSettings> by lazy {
            SerializerFactory.createSerializer(PingSettings::class.java)
        }

        private val listType = object : TypeToken<List<PingSettings>>() {}

        /**
         * A null string gives null without building the serializer.
         */
        fun fromJson(json: String?): PingSettings? = json?.let { gson.parseObject(it) }
    }

    // IPv6 only when the connection supports it, the sample is drawn and an IPv6 interface is active
    fun getIpVersion(connection: ConnectionType3, wifiInfo: WifiInfo2?): IpVersion {
        // The && chain short-circuits, so the random draw and the interface scan run only for a
        // supported connection.
        return if (isIpV6Supported(connection, wifiInfo) && isSampled() && hasActiveIpV6Interface()) {
            IpVersion.IpV6
        } else {
            IpVersion.IpV4
        }
    }

    /**
     * Draws anew on each call, so two reads of host can differ. An empty list gives an empty
     * string.
     */
    fun getHost(): String =
        interfaces.randomOrNull().orEmpty()

    override fun toJsonString(): String = gson.toJson(this)

    // True when an interface that is up and not denylisted has a non-loopback IPv6 address
    private fun hasActiveIpV6Interface(): Boolean {
        // Entries are matched as substrings of the interface name, so tun0 and docker0 are skipped
        // too.
        val denylist = listOf(
            "dummy",
            "lo",          // Loopback
            "p2p",         // Wi-Fi Direct
            "wifi-direct",
            "veth",        // Virtual ethernet (containers)
            "docker",      // Docker network
            "tun",         // VPN tunnels
            "tap",
            "ifb",         // Intermediate Functional Block device
            "ip6tnl",      // IPv6 tunnel
            "gretap",      // GRE tunneling
        )

        return NetworkInterface.getNetworkInterfaces().toList()
            .any { networkInterface ->
                val ipv6Address = networkInterface.inetAddresses
                    .toList()
                    .firstOrNull { inetAddress ->
                        inetAddress is Inet6Address && networkInterface.isUp && !inetAddress.isLoopbackAddress
                                && denylist.none { networkInterface.name.contains(it) }
                    }

                ipv6Address != null
            }
    }

    private fun isIpV6Supported(
        connection: ConnectionType3,
        wifiInfo: WifiInfo2?,
    ): Boolean = when (connection) {
        ConnectionType3.MOBILE -> {
            isMobileAllowed
        }
        ConnectionType3.WIFI -> {
            // A null wifiInfo counts as no IPv6 support.
            isEnabled && wifiInfo?.supportsIpV6() == true
        }

        ConnectionType3.ROAMING,
        ConnectionType3.TETHERING,
        ConnectionType3.UNKNOWN -> {
            false
        }
    }

    private fun isSampled(): Boolean {
        // Math.random returns a value in [0, 1). A sampleRate of 0.25 passes about one call in
        // four, and a rate of 1 or more always passes.
        val rand = Math.random()
        return rand <= sampleRate
    }

    /**
     * The explicit override makes toJsonString use the PingSettings serializer rather than a
     * delegate's version.
     */
    object DefaultPingSettings: PingSettings, SampleStats by SampleStats.EmptySampleStats, PingConfig by PingConfig.DefaultPingConfig {
        override fun toJsonString(): String =
            super<PingSettings>.toJsonString()
    }
}

/**
 * The host a ping test targets, drawn as getHost draws it.
 */
val PingSettings.host: String
    get() = getHost()
