package com.zalrobex.weplansdk

/**
 * Listens to the cell entry settings of the remote config (key sdk_entry), as the geofence entry
 * trigger listens to its geofences.
 */
interface CellEntryListener {

    /**
     * Receives the new cell entry settings each time the remote config changes them.
     */
    class Callback(onEntryInfo: (CellConfig) -> Unit) :
        CallbackConfig(SdkConfigKey.SDK_ENTRY, { onEntryInfo(it as CellConfig) }), CellEntryListener
}
