package com.zalrobex.weplansdk

interface SdkDatable : GranularDataSource {

    override val lastRecord: Event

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
