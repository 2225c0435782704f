/*
 * Adds Wi-Fi scan snapshots to the KpiController flow. createKpi builds a WifiScanSnapshotter for
 * a given SIM subscription from the context's storage and from the provider's Wi-Fi data and
 * remote config. The KPI is tied to the DeviceScreen and NetworkChange origins.
 */
package com.zalrobex.weplansdk

import android.content.Context

class WifiScanSubscription(
    private val context: Context,
    private val scanWifiRepository: ConnectionStatusReadable = InfoProviderHolder.getProvider(context).getConnectionStatusReadable()
) : KpiController(context, scanWifiRepository) {

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return WifiScanSnapshotter(
                sdkSubscription,
                context.getStorage(),
                InfoProviderHolder.getProvider(context).getWifiDataRepository(),
                InfoProviderHolder.getProvider(context).getRemoteConfig()
            )
    }

    override fun getSourceOrigins(): List<SourceOrigin> {
        return listOf(SourceOrigin.DeviceScreen, SourceOrigin.NetworkChange)
    }

}
