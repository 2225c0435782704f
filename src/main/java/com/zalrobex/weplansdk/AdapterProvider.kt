package com.zalrobex.weplansdk

interface AdapterProvider {
    fun getManager(): ConnectivityInfo?

    /**
     * Only the list has a default: the INTERNET capability.
     */
    fun listen(
        connectivityListener: ListenerRegistry,
        transport: NetworkType,
        networkCapabilities: List<NetworkCapability> = listOf(NetworkCapability.INTERNET)
    )

    fun removeListener(connectivityListener: ListenerRegistry)
}
