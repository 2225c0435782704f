/*
 * Forwards each NetworkInfo4 event from the device status event source to the owning
 * DeviceStatusActivity, which refreshes its views.
 */
package com.zalrobex.sdk.core.view.dashboard.device

import com.zalrobex.weplansdk.NamedEventListener
import com.zalrobex.weplansdk.NetworkInfo4

internal class DeviceStatusListener(
    private val activity: DeviceStatusActivity
): NamedEventListener<NetworkInfo4> {

    override fun onNewEvent(event: NetworkInfo4) {
        activity.updateDeviceInfo(event)
    }
}
