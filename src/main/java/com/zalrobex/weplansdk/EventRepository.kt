package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLiteLocationCellDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.OrmLitePingDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.utils.async.doAsync

/**
 * The private constructor means only nested classes can extend it directly, and
 * GenericEventRepository is the only one here.
 */
abstract class EventRepository private constructor(
    private val dataSource: SdkRepository,
    preferences: PreferenceStore
    ) : KpiSyncRepository<GeoDateEvent>(dataSource, preferences) {

    /**
     * Stores nothing, using a no-op data source and preferences. saveSnapshot drops the snapshot
     * and never invokes callback.
     */
    class GenericEventRepository(
        private val genPolicy: DataPolicy = DataPolicy.Enabled
    ) : EventRepository(SnapshotDataSource.NoOpSnapshotDataSource(), PreferenceStore.NoOpPreferenceStore) {

        /**
         * Enabled unless the caller passes another policy.
         */
        override fun getGenPolicy(): DataPolicy = genPolicy

        override fun saveSnapshot(snapshot: GeoDateEvent, sdkSubscription: SimSubscription2, callback: () -> Unit) {
        }

        /**
         * Matches any event type rather than one specific event.
         */
        override fun getEvent(): Event = Event.AnyEvent()

        // The one event this repository's getEvent() names (the other repositories take theirs
        // from the interface they implement)
        override val lastRecord: Event
            get() = getEvent()

        override fun getSyncPolicy(): SyncPolicy = SyncPolicy.NoOp
    }

    /**
     * [SimpleEventRepository]: [Repository] for simple entities (without policies)
     *
     * [dataSource]: data source to extract/save
     */
    abstract class SimpleEventRepository(
        dataSource: SnapshotDataSource,
        preferencesManager: PreferenceStore
    ) : AsyncSaveRepository(dataSource, preferencesManager)

    /**
     * [PolicyEventRepository]: [Repository] for policy-based events
     *
     * [dataSource]: data source to extract/save
     */
    abstract class PolicyEventRepository(
        dataSource: SnapshotDataSource,
        preferencesManager: PreferenceStore
    ) : AsyncSaveRepository(dataSource, preferencesManager) {

        /**
         * Re-read from the default KPI settings on every call, keyed by this repository's
         * getEvent().
         */
        override fun getGenPolicy(): DataPolicy = KpiSettingsProvider.Default.getSettings(getEvent()).getGenPolicy()
    }

    /**
     * [DefaultEventRepository]: [Repository] for kpi config base events
     *
     * [dataSource]: data source to extract/save
     */
    abstract class DefaultEventRepository(
        dataSource: SnapshotDataSource,
        preferencesManager: PreferenceStore
    ) : AsyncSaveRepository(dataSource, preferencesManager) {

        /**
         * Always the fixed default profile config, whatever the event.
         */
        override fun getGenPolicy(): KpiProfileConfig = KpiProfileConfig.DefaultKpiProfileConfig
    }

    /**
     * [AsyncSaveRepository]: [Repository] that saves snapshots asynchronously
     *
     * [dataSource]: data source to extract/save
     */
    abstract class AsyncSaveRepository(
        private val dataSource: SnapshotDataSource,
        preferencesManager: PreferenceStore
    ) : KpiSyncRepository<GeoDateEvent>(dataSource, preferencesManager) {

        /**
         * Returns before the snapshot is saved. callback runs on the async block only after save
         * returns, so an exception from save skips it.
         */
        override fun saveSnapshot(snapshot: GeoDateEvent, sdkSubscription: SimSubscription2, callback: () -> Unit) {
            doAsync {
                dataSource.save(snapshot, sdkSubscription)
                callback.invoke()
            }
        }
    }

    /**
     * [SpeedTestRepository]: [Repository] for Speed Test task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class SpeedTestRepository(context: Context) :
        DefaultEventRepository(SyncableEventDataSource.SpeedTest(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), SdkConfigProvider

    /**
     * [WebRepository]: [Repository] for Web task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class WebRepository(context: Context) :
        DefaultEventRepository(SyncableEventDataSource.Web(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), ThroughputReadable

    /**
     * [PingRepository]: [Repository] for ping task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class PingRepository(context: Context) :
        DefaultEventRepository(OrmLitePingDataSource(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), ConnectionSettings

    /**
     * [YoutubeRepository]: [Repository] for youtube task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class YoutubeRepository(context: Context) :
        DefaultEventRepository(SyncableEventDataSource.Youtube(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), NetworkPolicyProvider

    /**
     * [VideoRepository]: [Repository] for video task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class VideoRepository(context: Context) :
        DefaultEventRepository(SyncableEventDataSource.Video(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), SpeedTestSource

    /**
     * [TraceRouteRepository]: [Repository] for TraceRoute task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class TraceRouteRepository(context: Context) :
        DefaultEventRepository(SyncableEventDataSource.TraceRoute(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), ConnectivityReadable

    /**
     * [IndoorRepository]: [Repository] for Indoor task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class IndoorRepository(context: Context) :
        PolicyEventRepository(SyncableEventDataSource.Indoor(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), DefaultValueProvider2

    /**
     * [PhoneCallRepository]: [Repository] for phone call task
     *
     * [context]: Context needed to get data sources and configurations
     */
    class PhoneCallRepository(context: Context) :
        PolicyEventRepository(SyncableEventDataSource.PhoneCall(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), DefaultStateProvider

    /**
     * [GlobalThroughputRepository]: [Repository] for global throughput stats retrieve
     *
     * [context]: Context needed to get data sources and configurations
     */
    class GlobalThroughputRepository(context: Context) :
        PolicyEventRepository(SyncableEventDataSource.GlobalThroughput(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), StatsSource

    /**
     * [LocationCellRepository]: [Repository] for location cell data
     *
     * [context]: Context needed to get data sources and configurations
     */
    abstract class LocationCellRepository(context: Context) :
        SimpleEventRepository(OrmLiteLocationCellDataSource(context), InfoProviderHolder.getProvider(context).getPreferenceStore()), StateProvider3 {

        /**
         * The unchecked cast throws ClassCastException if the settings for this event hold any
         * other policy type.
         */
        override fun getGenPolicy(): LocationCellDataPolicy =
            KpiSettingsProvider.Default.getSettings(getEvent()).getGenPolicy() as LocationCellDataPolicy
    }
}
