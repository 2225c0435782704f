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
}
