package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

/**
 * The SDK's power-on event. SdkSyncManager registers its start kpis on it and powers it on once
 * every registration is in place; each power-on dispatches one event with its date.
 */
object GlobalEventDetector : EventSource2<WeplanDate>() {

    override fun getStatusHistory(): DataEventType = DataEventType.PowerOn

    /**
     * Events come only through powerOn, so there is nothing to start or stop.
     */
    override fun startMonitoring() {}

    override fun stopMonitoring() {}

    fun powerOn() {
        dispatchEvent(WeplanDateUtils.now())
    }
}
