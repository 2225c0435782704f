/*
 * Logs each subscription event from the detector and passes it to the owning CellStatusActivity's
 * pager adapter, creating that adapter on first use.
 */
package com.zalrobex.sdk.core.view.dashboard.cell

import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.NamedEventListener
import com.zalrobex.weplansdk.SubscriptionEventSource

class CellEventListener(private val activity: CellStatusActivity) : NamedEventListener<SubscriptionEventSource> {

    override fun onNewEvent(event: SubscriptionEventSource) = showEvent(event)

    fun showEvent(event: SubscriptionEventSource) {
        Logger.Log.info("Event Received: $event")
        activity.adapter.updateEvents(event)
    }
}
