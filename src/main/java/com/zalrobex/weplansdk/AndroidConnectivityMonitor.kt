/*
 * Gives two views of the system's connectivity. getManager takes a one-time reading of the active
 * network. listen keeps a listener updated through a NetworkCallback that stays registered until
 * removeListener. The callbacks map ties each listener to its single registered callback, so
 * listen and removeListener both go through it. The private wrappers adapt the platform's
 * capability and link objects to the SDK's ConnectivityInfo types.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Connectivity from the system ConnectivityManager (Lollipop and later). Each listener gets a
 * network callback for one transport: it is enabled while a matching network is available and
 * receives that network's capabilities and link properties as they change.
 */
internal class AndroidConnectivityMonitor(context: Context) : AdapterProvider {

    /**
     * Fetched from the application context on first use, so building the monitor does not touch
     * the system service.
     */
    private val connectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Keyed by the listener's equals and hashCode: it holds at most one live callback per
     * listener, and that is the one removeListener unregisters.
     */
    private val callbacks = HashMap<ListenerRegistry, ConnectivityManager.NetworkCallback>()

    /**
     * The active network with its first known transport; null when there is none, or below
     * Marshmallow, where the active network cannot be read.
     */
    override fun getManager(): ConnectivityInfo? {
        // The active network can only be read from Marshmallow on, so older devices always get
        // null.
        if (!OSVersionUtils.isGreaterOrEqualThanMarshmallow()) return null
        val network = connectivityManager.activeNetwork ?: return null
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return null
        val linkProperties = connectivityManager.getLinkProperties(network) ?: return null
        // Enum declaration order decides which transport wins when the network reports several;
        // Unknown is skipped so its code is never passed to hasTransport, and it is the result
        // only when no other code matches.
        val transport = NetworkType.values().firstOrNull {
            it != NetworkType.Unknown && capabilities.hasTransport(it.code)
        } ?: NetworkType.Unknown
        // Reached only when the network, its capabilities and its link properties are all known;
        // any missing one returned null above.
        return ActiveConnectivityInfo(transport, Capabilities(capabilities), Links(linkProperties))
    }

    override fun listen(
        connectivityListener: ListenerRegistry,
        transport: NetworkType,
        networkCapabilities: List<NetworkCapability>
    ) {
        // Only networks with this transport and every listed capability match; with the default
        // list that means internet-capable networks of the transport.
        val request = NetworkRequest.Builder().addTransportType(transport.code).apply {
            networkCapabilities.forEach { addCapability(it.code) }
        }.build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectivityListener.setEnabled(true)
            }

            // Each lost network sets the listener to disabled, whatever other matching networks
            // are still up.
            override fun onLost(network: Network) {
                connectivityListener.setEnabled(false)
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                connectivityListener.addCallListener(Capabilities(networkCapabilities))
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                connectivityListener.addDataListener(Links(linkProperties))
            }
        }
        // Unregisters any earlier callback of this listener first; otherwise it would stay
        // registered but drop out of the map, and removeListener could no longer reach it.
        removeListener(connectivityListener)
        callbacks[connectivityListener] = callback
        connectivityManager.registerNetworkCallback(request, callback)
    }

    override fun removeListener(connectivityListener: ListenerRegistry) {
        // A listener that was never registered, or was already removed, leaves nothing to
        // unregister.
        callbacks.remove(connectivityListener)?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }
    }

    private class ActiveConnectivityInfo(
        private val transport: NetworkType,
        private val capabilities: ConnectivityInfo.NetworkCapabilities2,
        private val linkProperties: ConnectivityInfo.LinkProperties2
    ) : ConnectivityInfo {
        override fun getTransport(): NetworkType = transport

        override fun getLinkProperties(): ConnectivityInfo.LinkProperties2 = linkProperties

        override fun getCapabilities(): ConnectivityInfo.NetworkCapabilities2 = capabilities
    }

    /**
     * The capabilities the network has and its link bandwidths in kbps.
     */
    private class Capabilities(private val capabilities: NetworkCapabilities) : ConnectivityInfo.NetworkCapabilities2 {
        /**
         * Unknown is skipped so its code never reaches hasCapability; the list keeps enum order.
         */
        override fun getItems(): List<NetworkCapability> = NetworkCapability.values()
            .filter { it != NetworkCapability.UNKNOWN && capabilities.hasCapability(it.code) }

        override fun getBandwidthDown(): Int = capabilities.linkDownstreamBandwidthKbps

        override fun getBandwidthUp(): Int = capabilities.linkUpstreamBandwidthKbps
    }

    /**
     * Domains, interface name, link addresses, MTU (Q and later, else 0) and DNS servers.
     */
    private class Links(private val linkProperties: LinkProperties) : ConnectivityInfo.LinkProperties2 {
        override fun getItems(): String = linkProperties.domains ?: ""

        override fun getBandwidthDown(): String = linkProperties.interfaceName ?: ""

        override fun getBandwidthUp(): List<String> = linkProperties.linkAddresses.map { it.toString() }

        /**
         * MTU can only be read from Q on, so 0 means unknown on older devices.
         */
        override fun getMtu(): Int = if (OSVersionUtils.isGreaterOrEqualThanQ()) linkProperties.mtu else 0

        override fun getRoutes(): List<String> = linkProperties.dnsServers.map { it.toString() }
    }
}
