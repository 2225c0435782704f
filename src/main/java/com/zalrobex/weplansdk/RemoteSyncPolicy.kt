/*
 * Decides whether remote settings may be synced again, allowing it once the configured delay has
 * passed since the last recorded sync. Both the delay and the last sync time are read from
 * preferences on first use and then cached for the life of this object. Preference changes made
 * after that point are therefore not seen here.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class RemoteSyncPolicy(
    private val preferencesManager: Preferences
) : FlagProvider {

    private var lastSyncDate: WeplanDate? = null
    private var delayMillis: Long? = null

    companion object {
        private const val MIN_DELAY_MILLIS = 3300000L
        private const val DEFAULT_DELAY_MILLIS = 86400000L
        private const val DELAY_REMOTE_SETTINGS_KEY = "delay_remote_settings"
        private const val SEND_REMOTE_SETTINGS_KEY = "send_remote_settings"
    }

    private fun getDelayMillis(): Long {
        val cachedDelay = delayMillis
        return if (cachedDelay == null) {
            // Clamped to at least MIN_DELAY_MILLIS: a stored 1000 becomes 3300000, and a missing
            // value falls back to 86400000.
            val delay = Math.max(
                MIN_DELAY_MILLIS,
                preferencesManager.getLongPreference(DELAY_REMOTE_SETTINGS_KEY, DEFAULT_DELAY_MILLIS)
            )
            delayMillis = delay
            delay
        } else {
            cachedDelay
        }
    }

    private fun getLastSyncDate(): WeplanDate {
        var cached = lastSyncDate
        if (cached == null) {
            // A missing sync time defaults to 0, which puts the last sync far in the past so
            // syncing is allowed.
            cached = WeplanDate(
                preferencesManager.getLongPreference(SEND_REMOTE_SETTINGS_KEY, 0L)
            )
            lastSyncDate = cached
        }

        return cached
    }

    override fun isEnabled(): Boolean {
        val lastSyncDate = getLastSyncDate()
        val delayInMillis = getDelayMillis()
        // If the last sync was at T with a delay of 3300000 ms, syncing is allowed from T+3300000
        // onward.
        val enabled = lastSyncDate.plusMillis(delayInMillis.toInt()).isBeforeNow()

        Logger.info("CAN SYNC SdkConfigurationSyncPolicy (RemotePolicy) $enabled. LastSyncDate: $lastSyncDate, delayInMillis: $delayInMillis")

        return enabled
    }
}
