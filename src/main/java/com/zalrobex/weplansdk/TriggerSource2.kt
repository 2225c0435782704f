package com.zalrobex.weplansdk

interface TriggerSource2<T: Any> {
    interface Listener<T: Any> {
        fun onEventChanged(event: T, trigger: EventTrigger)
    }

    fun addListener(listener: Listener<T>)

    fun onEvent(event: T?)
    /**
     * The default only removes the trigger, so adding one has no effect unless an implementation
     * overrides this.
     */
    fun addTrigger(trigger: SdkEventType) {
        removeTrigger(trigger)
    }
    fun removeTrigger(trigger: SdkEventType)
}
