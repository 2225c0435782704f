/*
 * Describes how each KPI is configured, as a sealed hierarchy whose every instance holds an event,
 * a generation policy, a sync policy and a stream endpoint. Three abstract branches add a
 * custom-settings slot and narrow genPolicy to DataGranularity, DataPolicy or KpiProfileConfig, so
 * code holding a branch reads the narrower policy type without a cast. Each concrete class fixes
 * its event and the type of its custom settings, and the caller passes the policies and endpoint.
 * EmptyKpiConfig stands apart as a disabled config with default sync and stream and no custom
 * settings.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings

/**
 * The constructor is private, so only the types nested here can extend KpiConfig.
 */
sealed class KpiConfig private constructor(
    private val kpiMetadata: Event,
    open val genPolicy: DataPolicy,
    open val syncPolicy: SyncPolicy,
    open val endpoint: StreamConfig
) {
    /**
     * Adds a custom-settings slot typed Any?; every concrete subclass below narrows the
     * constructor parameter, so the stored value has that narrower type even though the property
     * does not.
     */
    abstract class KpiConfigWithCustom(
        kpiMetadata: Event,
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        val custom: Any?
    ): KpiConfig(
        kpiMetadata = kpiMetadata,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint
    )

    /**
     * Branch whose generation policy is a DataGranularity; since it is passed up to the base as a
     * DataPolicy, DataGranularity has to be a DataPolicy subtype.
     */
    abstract class GenPolicyKpiConfig(
        private val kpiMetadata: Event,
        genPolicy: DataGranularity,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: Any?
    ): KpiConfigWithCustom(
        kpiMetadata = kpiMetadata,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    ) {
        /**
         * Overriding with the narrower type adds a second backing field that holds the same object
         * the base stored, and both are val, so the two views cannot drift apart.
         */
        override val genPolicy: DataGranularity = genPolicy

        /**
         * The granularity the KPI's data are kept at: its generation policy.
         */
        fun getKpiSettings(): DataGranularity = genPolicy
    }

    /**
     * Branch that accepts any DataPolicy, so its genPolicy override keeps the base type.
     */
    abstract class GenKpiConfig(
        private val kpiMetadata: Event,
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: Any?
    ): KpiConfigWithCustom(
        kpiMetadata = kpiMetadata,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    ) {
        override val genPolicy: DataPolicy = genPolicy
    }

    /**
     * Branch whose generation policy is a KpiProfileConfig, handed up as genPolicy, which again
     * requires KpiProfileConfig to be a DataPolicy subtype.
     */
    abstract class ActiveGenKpiConfig(
        private val kpiMetadata: Event,
        activeGenPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: Any?
    ): KpiConfigWithCustom(
        kpiMetadata = kpiMetadata,
        genPolicy = activeGenPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    ) {
        override val genPolicy: KpiProfileConfig = activeGenPolicy
    }

    /**
     * Singleton placeholder: its Event.AnyEvent instance is created once along with the object,
     * its policy is DataPolicy.Disabled, and it extends KpiConfig directly, so it has no custom
     * slot.
     */
    object EmptyKpiConfig: KpiConfig(
        kpiMetadata = Event.AnyEvent(),
        genPolicy = DataPolicy.Disabled,
        syncPolicy = SyncPolicy.Default,
        endpoint = StreamConfig.DefaultStreamConfig
    )

    // GEN config
    class CustomGenKpiConfig(
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: Settings2
    ) : GenKpiConfig(
        kpiMetadata = Event.LocationEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    /**
     * Only a CacheConfig can be passed as custom, so the cast in currentConfig cannot fail for
     * instances built through this constructor.
     */
    class WifiScanKpiConfig(
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: CacheConfig
    ) : GenKpiConfig(
        kpiMetadata = Event.ScanWifiEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    ) {
        /**
         * The scan settings this config carries (its custom settings).
         */
        val currentConfig: CacheConfig
            get() = custom as CacheConfig
    }

    /**
     * Extends GenPolicyKpiConfig, so getKpiSettings returns the DataGranularity passed here.
     */
    class CustomActiveGenKpiConfig(
        genPolicy: DataGranularity,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: DbmThresholds
    ) : GenPolicyKpiConfig(
        kpiMetadata = Event.CellDataEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class GlobalThroughputKpiConfig(
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: ThroughputProvider
    ) : GenKpiConfig(
        kpiMetadata = Event.GlobalThroughputEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class NestedCustomGenKpiConfig(
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: SdkInfo2
    ) : GenKpiConfig(
        kpiMetadata = Event.IndoorOutdoorEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    /**
     * Like CustomActiveGenKpiConfig, this takes a DataGranularity rather than a DataPolicy, so
     * getKpiSettings is available on it.
     */
    class LocationCellKpiConfig(
        genPolicy: DataGranularity,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: SdkSettings2
    ) : GenPolicyKpiConfig(
        kpiMetadata = Event.LocationCellEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    /**
     * custom is typed Unit, so the only value it can hold is Unit and this KPI carries no custom
     * settings.
     */
    class PhoneCallKpiConfig(
        genPolicy: DataPolicy,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: Unit
    ) : GenKpiConfig(
        kpiMetadata = Event.PhoneEvent,
        genPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    // Active Config
    class PingKpiConfig(
        genPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: PingSettings
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.PingEvent,
        activeGenPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class SpeedTestKpiConfig(
        genPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: SpeedTestConfig2
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.SpeedTestEvent,
        activeGenPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class TraceRouteKpiConfig(
        genPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: TraceRouteSettings
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.TraceRouteEvent,
        activeGenPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class VideoKpiConfig(
        genPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: DataCollectionPolicy
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.VideoEvent,
        activeGenPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    class WebKpiConfig(
        genPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: WebSettings2
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.WebEvent,
        activeGenPolicy = genPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )

    /**
     * Unlike its siblings, its first parameter is named activeGenPolicy, so callers using named
     * arguments must write that name here and genPolicy on the others.
     */
    class YoutubeKpiConfig(
        activeGenPolicy: KpiProfileConfig,
        syncPolicy: SyncPolicy,
        endpoint: StreamConfig,
        custom: YoutubeSettings
    ) : ActiveGenKpiConfig(
        kpiMetadata = Event.YoutubeEvent,
        activeGenPolicy = activeGenPolicy,
        syncPolicy = syncPolicy,
        endpoint = endpoint,
        custom = custom
    )
}
