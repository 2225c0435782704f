package com.zalrobex.sdk.core.view.dashboard.cell

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.NamedEventListener
import com.zalrobex.weplansdk.SdkEvent2

/**
 * Pushes each received event into the activity's adapter; onPause detaches it.
 */
class CellEventListener(private val activity: CellStatusActivity) : NamedEventListener<SdkEvent2> {

    override fun onNewEvent(event: SdkEvent2) = showEvent(event)

    fun showEvent(event: SdkEvent2) {
        Logger.Log.info("Event Received: $event")
        activity.adapter.updateEvents(event)
    }
}
