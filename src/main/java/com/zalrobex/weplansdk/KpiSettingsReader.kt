/*
 * Looks up the current remote configuration for one KPI and returns its custom settings, cast to
 * whatever type the caller asks for.
 */
package com.zalrobex.weplansdk

class KpiSettingsReader(private val kpiMetadata: Event, private val remoteConfigRepository: RemoteConfigRepository) {

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getKpiSetting(): T? {
        val repoKpiConfig = remoteConfigRepository.getConfig().getKpiSettings(kpiMetadata)
        // The stored config must be the variant with custom settings, or this cast throws.
        return (repoKpiConfig as KpiConfig.KpiConfigWithCustom).custom as T?
    }
}
