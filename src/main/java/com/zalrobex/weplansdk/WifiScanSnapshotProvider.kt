package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlWifiScanSnapshotDataSource

abstract class WifiScanSnapshotProvider {
    companion object Factory {
        fun createProvider(context: Context): ConnectionStatusReadable {
            // Builds a new repository on each call. The remote config repository and the
            // preference store both come from the InfoProviderHolder provider for this context.
            return ScanWifiSnapshotRepository(
                wifiScanSnapshotDataSource = SqlWifiScanSnapshotDataSource(context),
                remoteConfigRepository = InfoProviderHolder.getProvider(context).getRemoteConfig(),
                preferencesManager = InfoProviderHolder.getProvider(context).getPreferenceStore()
            )
        }
    }
}
