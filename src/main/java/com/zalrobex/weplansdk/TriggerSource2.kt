package com.zalrobex.weplansdk

interface TriggerSource2<T: Any> {
    interface Listener<T: Any> {
        fun onEventChanged(event: T, sdkSubscription: SimSubscription2)
    }

    fun addListener(listener: Listener<T>)

    fun onEvent(event: Any)
    /**
     * The default only removes the trigger, so adding one has no effect unless an implementation
     * overrides this.
     */
    fun addTrigger(trigger: SdkEventType) {
        removeTrigger(trigger)
    }
    fun removeTrigger(trigger: SdkEventType)
}
