package com.zalrobex.weplansdk

import android.content.Context

object SyncManagerFactory {

    /**
     * Each call builds new providers and a new data source. The status repository is the only
     * piece fetched from InfoProviderHolder's provider. The arguments are positional, so their order must
     * match the constructor.
     */
    fun createSyncManager(context: Context): DeviceStatusProvider {
        val statusRepository = InfoProviderHolder.getProvider(context).getStateProvider2()
        val powerScreenStateProvider = PowerScreenStateProvider(context)
        val sensorRepository = SensorRepository(context)
        val cpuInfoReader = CpuInfoReader()
        val telephonyRepository = TelephonyRepository(context)
        val deviceStorage = DeviceStorage(context)
        val processStateProvider = ProcessStateProvider(context)
        return DeviceStatusDataSource(
            statusRepository,
            sensorRepository,
            powerScreenStateProvider,
            cpuInfoReader,
            telephonyRepository,
            deviceStorage,
            processStateProvider,
        )
    }

}
