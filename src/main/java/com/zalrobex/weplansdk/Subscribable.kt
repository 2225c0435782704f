/*
 * An event source that can also subscribe to another source. Its static helpers forward listen,
 * last-event and last-error calls unchanged to EventSource.EventSourceDelegates.
 */
package com.zalrobex.weplansdk

interface Subscribable<T>: EventSource<T> {
    abstract class SubscribableDelegates {
        companion object {
            @JvmStatic
            fun <T> listen(ke: Subscribable<T>, onError: (Throwable) -> Unit, onNewEvent: (T) -> Unit): NamedEventListener<T> {
                return EventSource.EventSourceDelegates.listen(ke, onError, onNewEvent)
            }

            @JvmStatic
            fun getLastEvent(ke: Subscribable<*>): Any? {
                return EventSource.EventSourceDelegates.getLastEvent(ke)
            }

            @JvmStatic
            fun getLastError(ke: Subscribable<*>): Any? {
                return EventSource.EventSourceDelegates.getLastError(ke)
            }
        }
    }

    fun subscribe(source: EventSource<T>)
}
