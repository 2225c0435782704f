package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource

abstract class WifiScanSnapshotProvider {
    companion object Factory {
        fun createProvider(context: Context): ConnectionStatusReadable {
            // Builds a new repository on each call. The wifi repository and settings both come
            // from the SdkRepositoryProvider2 instance for this context.
            return WifiScanSnapshotRepository(
                dataSource = SqlWifiScanSnapshotDataSource(context),
                repository = SdkRepositoryProvider2.getInstance(context).getWifiRepository(),
                networkSettings = SdkRepositoryProvider2.getInstance(context).getSettings()
            )
        }
    }
}
