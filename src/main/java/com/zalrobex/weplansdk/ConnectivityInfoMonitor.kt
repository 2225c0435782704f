/*
 * Tracks connectivity for cellular, Wi-Fi and Ethernet. startMonitoring registers one
 * ConnectivityInfoUpdater per transport with the adapter provider, and stopMonitoring removes
 * them. Each updater caches its transport's capabilities and link properties. When it is enabled
 * or sees a change, it writes either a TransportConnectivityInfo or the unknown placeholder into
 * the shared dataMap. The monitor then picks a known entry from that map and dispatches it only
 * when it differs from the current data.
 */
package com.zalrobex.weplansdk

import android.content.Context

class ConnectivityInfoMonitor(
    private val context: Context,
) : EventSource2<ConnectivityInfo>() {

    private val transports: List<NetworkType> = listOf(
        NetworkType.Cellular,
        NetworkType.Wifi,
        NetworkType.Ethernet
    )

    /**
     * Resolved on first use of dataConnectivity, so the provider lookup happens in getCurrentData
     * or startMonitoring, not at construction.
     */
    private val lazyMonitor = lazy { InfoProviderHolder.getProvider(context).getAdapterProvider() }
    private val dataConnectivity by lazyMonitor
    private val callbacks = arrayListOf<ListenerRegistry>()
    /**
     * Every transport starts mapped to the unknown placeholder, and each updater overwrites only
     * its own key.
     */
    private val dataMap = hashMapOf<NetworkType, ConnectivityInfo>().apply {
        transports.forEach {
            put(it, ConnectivityInfo.UnknownConnectivityInfo)
        }
    }

    override fun getStatusHistory(): DataEventType = DataEventType.DataConnectivityInfo
    /**
     * Reads straight from the adapter, not from dataMap.
     */
    override fun getCurrentData(): ConnectivityInfo? = dataConnectivity.getManager()

    /**
     * Every callback is seeded with the same current info, and each updater keeps it only for its
     * own transport. Calling this twice without stopMonitoring registers a second set of
     * callbacks.
     */
    override fun startMonitoring() {
        val current = dataConnectivity.getManager()
        transports.forEach { transport ->
            val callback = createCallback(transport, current)
            dataConnectivity.listen(callback, transport)
            callbacks.add(callback)
        }
    }

    /**
     * The list is cleared after removal so a later start begins empty. dataMap keeps its last
     * entries.
     */
    override fun stopMonitoring() {
        callbacks.forEach {
            dataConnectivity.removeListener(it)
        }
        callbacks.clear()
    }

    // First transport whose info is known, or null when all are unknown
    private fun findActiveData(): ConnectivityInfo? {
        // HashMap iteration order, not the order of transports, decides which entry wins when
        // several are known.
        dataMap.forEach { (_, info) ->
            if (info != ConnectivityInfo.UnknownConnectivityInfo) {
                return info
            }
        }
        return null
    }

    private fun createCallback(
        transport: NetworkType,
        info: ConnectivityInfo?
    ): ConnectivityInfoUpdater {
        return ConnectivityInfoUpdater(transport, info)
    }

    inner class ConnectivityInfoUpdater(
        private val transport: NetworkType,
        connectivityInfo: ConnectivityInfo?
    ): ListenerRegistry {
        private var active = false
        /**
         * Seeded only when the current info belongs to this transport. Otherwise it stays null
         * until an update arrives.
         */
        private var capabilities: ConnectivityInfo.NetworkCapabilities2? =
            connectivityInfo?.getCapabilities().takeIf { transport == connectivityInfo?.getTransport() }
        private var linkProperties: ConnectivityInfo.LinkProperties2? =
            connectivityInfo?.getLinkProperties().takeIf { transport == connectivityInfo?.getTransport() }

        /**
         * Notifies on every call. Disabling clears both caches, so after re-enabling, the
         * transport stays unknown until both a capabilities update and a link properties update
         * arrive.
         */
        override fun setEnabled(enabled: Boolean) {
            active = enabled
            if (!enabled) {
                capabilities = null
                linkProperties = null
            }
            notifyChange()
        }

        override fun addCallListener(dataConnectivityCapabilities: ConnectivityInfo.NetworkCapabilities2) {
            // The cache is replaced even when inactive or unchanged, so a later enable sees the
            // latest value. With no previous value, isTheSame is false.
            val isTheSame = capabilities?.isSameAs(dataConnectivityCapabilities) ?: false
            capabilities = dataConnectivityCapabilities

            if (!active || isTheSame) {
                return
            }

            notifyChange()
        }

        override fun addDataListener(linkPropertiesUpdate: ConnectivityInfo.LinkProperties2) {
            val isTheSame = linkProperties?.isSameAs(linkPropertiesUpdate) ?: false
            linkProperties = linkPropertiesUpdate

            if (!active || isTheSame) {
                return
            }

            notifyChange()
        }

        /**
         * Example: enabled with capabilities but no link properties yields null, which
         * notifyChange stores as the unknown placeholder.
         */
        private fun createConnectivityInfo(
            enabled: Boolean = active,
            dataCapabilities: ConnectivityInfo.NetworkCapabilities2? = capabilities,
            dataLinkProperties: ConnectivityInfo.LinkProperties2? = linkProperties,
        ): ConnectivityInfo? {
            return when {
                dataCapabilities != null && dataLinkProperties != null -> {
                    when (enabled) {
                        true -> TransportConnectivityInfo(transport, dataCapabilities, dataLinkProperties)
                        else -> null
                    }
                }
                else -> null
            }
        }

        private fun notifyChange() {
            // This transport's entry must be written before findActiveData runs, because the
            // selection is read from the map.
            dataMap[transport] = createConnectivityInfo() ?: ConnectivityInfo.UnknownConnectivityInfo
            val current = findActiveData() ?: ConnectivityInfo.UnknownConnectivityInfo
            // An update to a transport that is not the selected one can leave the selection equal
            // to getData(), and then nothing is dispatched.
            if (getData() != current) {
                dispatchEvent(current)
            }
        }
    }

    /**
     * Snapshot built only when both capabilities and link properties are present.
     */
    class TransportConnectivityInfo(
        private val transport: NetworkType,
        private val capabilities: ConnectivityInfo.NetworkCapabilities2,
        private val linkProperties: ConnectivityInfo.LinkProperties2
    ) : ConnectivityInfo {

        override fun getTransport(): NetworkType = transport

        override fun getCapabilities(): ConnectivityInfo.NetworkCapabilities2 = capabilities

        override fun getLinkProperties(): ConnectivityInfo.LinkProperties2 = linkProperties

        override fun toString(): String {
            return "ConnectivityInfo: \n" +
                " - Transport: $transport\n" +
                " - DownStreamBandwidth: ${capabilities.getBandwidthDown()}, UpStreamBandwidth: ${capabilities.getBandwidthUp()}\n" +
                " - Capabilities: [${capabilities.getItems().joinToString { it.name }}]\n" +
                " - LinkProperties -> " +
                "Iface: ${linkProperties.getBandwidthDown()}, " +
                "DnsList: ${linkProperties.getRoutes().joinToString(", ", "[", "]") { it }}, " +
                "LinkAddress: ${linkProperties.getBandwidthUp().joinToString(", ", "[", "]") { it }}, " +
                "Domains: ${linkProperties.getItems()}, " +
                "MTU: ${linkProperties.getMtu()}"
        }
    }
}
