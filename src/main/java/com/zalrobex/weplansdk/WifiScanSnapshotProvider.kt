package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource

abstract class WifiScanSnapshotProvider {
    companion object Factory {
        fun createProvider(context: Context): ConnectionStatusReadable {
            // Builds a new repository on each call. The wifi repository and settings both come
            // from the InfoProviderHolder provider for this context.
            return WifiScanSnapshotRepository(
                dataSource = SqlWifiScanSnapshotDataSource(context),
                repository = InfoProviderHolder.getProvider(context).getWifiRepository(),
                networkSettings = InfoProviderHolder.getProvider(context).getSettings()
            )
        }
    }
}
