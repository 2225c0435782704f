/*
 * Decides whether a sync is due: isEnabled compares the repository's last update date plus an
 * interval with the current time. During the first day after the SIM provider's creation date, the
 * interval is fixed by connection type: one hour on Wi-Fi and six hours otherwise. After that, the
 * interval comes from the repository source's Wi-Fi or general sync interval.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SyncDelayPolicy(private val context: Context,
                               private val syncableRepository: TimedInfo,
                               private val dataConnectionIdentifier: StatusSource<ConnectionType3>) : FlagProvider {

    private val intervalMillis: Long
        get() = if (isRecentlyCreated()) {
            defaultIntervalMillis
        } else {
            dataThresholdMillis
        }

    private val defaultIntervalMillis: Long
        get() = when (dataConnectionIdentifier.getCurrentData()) {
            // 1 hour
            ConnectionType3.WIFI -> 3600000L
            ConnectionType3.UNKNOWN,
            ConnectionType3.MOBILE,
            ConnectionType3.ROAMING,
            ConnectionType3.TETHERING,
            // 6 hours
            null -> 21600000L
        }

    private val dataThresholdMillis: Long
        get() = when(dataConnectionIdentifier.getCurrentData()) {
            ConnectionType3.WIFI -> syncableRepository.source.getWifiSyncIntervalMillis()
            ConnectionType3.UNKNOWN,
            ConnectionType3.MOBILE,
            ConnectionType3.ROAMING,
            ConnectionType3.TETHERING,
            null -> syncableRepository.source.getSyncIntervalMillis()
        }

    /**
     * True while the creation date plus one day is still in the future.
     */
    private fun isRecentlyCreated(): Boolean {
        return context.getSimProvider().getCreationDate().plusDays(1).isAfterNow()
    }

    /**
     * Example: on Wi-Fi during the first day, an update at 10:00 makes this true only after 11:00.
     * The interval is narrowed to Int before it is added.
     */
    override fun isEnabled(): Boolean {
        return syncableRepository.updatedDate.plusMillis(intervalMillis.toInt()).isBeforeNow()
    }
}
