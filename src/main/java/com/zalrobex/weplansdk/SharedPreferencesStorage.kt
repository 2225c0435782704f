/*
 * Reports a check as available when the current connection is Wi-Fi or a stored firehose flag is
 * on, and as never supported.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SharedPreferencesStorage(context: Context, private val preferencesManager: PreferenceStore) : ServiceStateChecker {

    /**
     * The connection detector is looked up from the context only on first use, then reused.
     */
    private val dataSourceLazy = lazy {
        context.getStorage().getConnectionEventDetector()
    }

    private fun getDataSource(): StatusSource<ConnectionType3> {
        return dataSourceLazy.value
    }

    private val isCurrentDataEnabled: Boolean
        get() = getDataSource().getCurrentData()?.isWifi ?: false

    override fun isAvailable(): Boolean = isCurrentDataEnabled || isMobileSyncThroughFirehose

    val isMobileSyncThroughFirehose: Boolean
        get() = preferencesManager.getBooleanPreference(MobileSyncThroughFirehose, false)

    override fun isSupported(): Boolean = false

    companion object {
        private const val MobileSyncThroughFirehose = "MobileSyncThroughFirehose"
    }
}
