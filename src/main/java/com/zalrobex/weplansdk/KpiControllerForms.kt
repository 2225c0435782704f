package com.zalrobex.weplansdk

/**
 * The forms KpiController, KpiSnapshotSaver and ConnectionStateEvaluator call, over the members
 * these types already have.
 */

/**
 * Host notifications go to the process-wide StatsController.
 */
internal typealias HostAppNotifierProvider = StatsController

/**
 * A KPI's gen and sync settings, as getKpiSettings gives them.
 */
fun RemoteConfig.getSettings(kpiMetadata: Event): KpiConfig = getKpiSettings(kpiMetadata)

/**
 * A KPI repository has no serialization policy of its own: its batch mode is Unknown, so the
 * sync policy's batch mode applies.
 */
fun StatsRepository.getSerializationPolicy(): DefaultValueProvider =
    DefaultValueProvider.EmptyValueProvider.INSTANCE

/**
 * The geo-reference rule of the KPI's gen policy.
 */
fun StatsRepository.getGeoReferenceFilter(): GeoReferenceFilter = GeoReferenceFilter(getSyncData())

/**
 * A restricted gen policy keeps only geo-referenced data; an unrestricted one keeps all.
 */
class GeoReferenceFilter(private val policy: DataPolicy) {
    fun isValid(snapshot: DatableInfo): Boolean = policy.isAllowed(snapshot)

    fun getStatus(): String = if (policy.isRestricted()) "GeoReferenced only" else "Not restricted"
}

/**
 * A restricted profile requires a valid location, as DataPolicy.isAllowed reads it.
 */
fun KpiProfileConfig.isGeoReferenceRequired(): Boolean = isRestricted()

/**
 * The profile's KPI is enabled while the profile is active.
 */
fun KpiProfileConfig.isKpiEnabled(): Boolean = isActive()

/**
 * The profile carries no battery setting, so it sets no minimum battery level.
 */
fun KpiProfileConfig.getMinimumBatteryLevel(): Float = 0f

fun BatteryInfo.getBatteryLevel(): Float = level

/**
 * Sets the policy on every item of the group and returns the group.
 */
internal fun SyncableGroup.applySerializationPolicy(policy: DefaultValueProvider): SyncableGroup =
    apply { updateSerializationPolicy(policy) }

/**
 * The worker that sends the group of this KPI in the given batch mode.
 */
internal fun SdkClient.sendData(data: SyncableGroup, kpi: Event, batchMode: BatchMode): ResultCallbackProvider =
    createWorker(data, kpi, batchMode)
