package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils

interface StatsRepository : SyncController, LocalDataStore {
    override val lastRecord: Event
    val settings: DataPolicy
    val policy: SyncPolicy
        get() = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).syncPolicy

    override fun getRecentSamples(): List<Event> {
        val recentDate = WeplanDateUtils.now()

        // Covers every record from epoch 0 up to now.
        return getRecordsBetween(0, recentDate.millis)
    }

    override fun isExpired(): Boolean = expirationDate.isBeforeNow()
}
