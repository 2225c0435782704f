package com.zalrobex.weplansdk

interface Subscribable: EventSource {
    /**
     * Static helpers that forward to the EventSource defaults. Through JvmStatic, Java
     * implementers share the same listening and last event or error lookup.
     */
    abstract class SubscribableDelegates {
        companion object {
            @JvmStatic
            fun listen(ke: Subscribable, onError: (Throwable) -> Unit, onNewEvent: (Any) -> Unit): NamedEventListener {
                return EventSource.EventSourceDelegates.listen(ke, onError, onNewEvent)
            }

            @JvmStatic
            fun getLastEvent(ke: Subscribable): Any? {
                return EventSource.EventSourceDelegates.getLastEvent(ke)
            }

            @JvmStatic
            fun getLastError(ke: Subscribable): Any? {
                return EventSource.EventSourceDelegates.getLastError(ke)
            }
        }
    }

    fun subscribe(source: EventSource)
}
