package com.zalrobex.weplansdk

import android.content.Context

class WifiScanSubscription(
    private val context: Context,
    private val scanWifiRepository: ConnectionStatusReadable = SdkRepositoryProvider2.getInstance(context).scanWifiRepository
) : KpiController(context, scanWifiRepository) {

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        // Builds a new snapshotter on every call, taking its repositories from the shared provider
        // for this context.
        return WifiScanSnapshotter(
                sdkSubscription,
                getStorage(context),
                SdkRepositoryProvider2.getInstance(context).wifiDataRepository,
                SdkRepositoryProvider2.getInstance(context).remoteConfigRepository
            )
    }

    override fun getSourceOrigins(): List<SourceOrigin> {
        // Only screen and network-change origins are declared for this KPI.
        return listOf(SourceOrigin.DeviceScreen, SourceOrigin.NetworkChange)
    }

}
