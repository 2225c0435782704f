package com.zalrobex.weplansdk

/**
 * Gives the settings of one KPI (its generation and sync policies, endpoint and custom settings).
 * Default answers from the built-in remote config (RemoteConfig.RemoteConfigDefault).
 */
interface KpiSettingsProvider {

    fun getSettings(kpiMetadata: Event): KpiConfig

    object Default : KpiSettingsProvider {
        override fun getSettings(kpiMetadata: Event): KpiConfig =
            RemoteConfig.RemoteConfigDefault.getKpiSettings(kpiMetadata)
    }
}

/**
 * The KPI's generation policy in the call form the event repositories use.
 */
fun KpiConfig.getGenPolicy(): DataPolicy = genPolicy
