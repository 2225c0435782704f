package com.zalrobex.weplansdk

interface SdkDatable : GranularDataSource {

    // The KPI's event is its default state
    override val lastRecord: Event
        get() = getDefaultStatus()

    /**
     * Settings come from the remote config that matches the latest record.
     */
    override fun getSdkSettings(): DataGranularity {
        return RemoteConfig.getConfig(getLastRecord()).getKpiSettings()
    }

    override fun getDefaultStatus(): Event {
        return Event.CellDataEvent.defaultEvent
    }

    /**
     * Stores the snapshot's usage in the record of its aggregation period for the subscription;
     * callback runs once it is stored.
     */
    fun update(snapshot: ConnectionSnapshot, sdkSubscription: SimSubscription, callback: () -> Unit)
}
