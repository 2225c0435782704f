package com.zalrobex.weplansdk

interface ConnectionStatusReadable : Datable {

    /**
     * Saves a scan snapshot for the subscription; callback runs whether or not it was stored.
     */
    fun save(snapshot: CellSnapshot6, sdkSubscription: SimSubscription, callback: () -> Unit)

    override val lastRecord: Event
        get() = Event.ScanWifiEvent

    /**
     * The policy comes from the default remote config, not a live one, keyed by the scan Wi-Fi
     * event.
     */
    override val cellConfig: DataPolicy
        get() = RemoteConfig.RemoteConfigDefault.getKpiSettings(lastRecord).genPolicy
}
