package com.zalrobex.weplansdk

interface TriggerSource2 {
    interface Listener {
        fun onEventChanged(event: GeoDateEvent, sdkSubscription: SimSubscription2)
    }

    fun addListener(listener: Listener)

    fun onEvent(event: Any?)

    /**
     * Sets the trigger of the events that follow.
     */
    fun addTrigger(trigger: SdkEventType)
}
