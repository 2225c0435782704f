package com.zalrobex.weplansdk

/**
 * A KPI repository that names its own event: its last record, its default event and the data
 * policy of its KPI settings.
 */
interface Datable : StatsRepository {

    /**
     * The generation policy of the default remote config's KPI settings for the last record.
     */
    val cellConfig: DataPolicy
        get() = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).genPolicy

    fun getDefault(): Event = lastRecord
}
