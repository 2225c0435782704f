/*
 * Requires a lastRecord. getDefaultInfo always returns LocationEvent, and getDefaultPolicy reads
 * the remote-config KPI settings for that record.
 */
package com.zalrobex.weplansdk

interface DataConnectivitySource: StatsRepository {

    override val lastRecord: Event

    object DataConnectivityDefaults {
        fun getDefaultInfo(source: DataConnectivitySource): Event = Event.LocationEvent
        fun getDefaultPolicy(source: DataConnectivitySource): DataPolicy = RemoteConfig.RemoteConfigDefault.getKpiSettings(source.lastRecord).genPolicy
    }
}
