package com.zalrobex.weplansdk

interface EventSource<T> : StatusSource<T> {

    fun isActive(): Boolean
    fun getListeners(): List<String>

    /**
     * Wraps onNewEvent in a NamedEventListener and attaches it. The returned instance is what
     * removeListener needs later.
     */
    fun addListener(onError: (KpiBase) -> Unit = {},
                    onNewEvent: (T) -> Unit): NamedEventListener<T> {

        val namedEventListener = object : NamedEventListener<T> {
            override fun onNewEvent(event: T) {
                onNewEvent.invoke(event)
            }
        }

        attachListener(namedEventListener)
        return namedEventListener
    }

    fun removeListener(listener: NamedEventListener<T>)

    fun attachListener(listener: NamedEventListener<T>)

    fun clearListeners()

    /**
     * Static forms of the defaults above, for Java implementers.
     */
    abstract class EventSourceDelegates {
        companion object {
            /**
             * onError is not called: addListener takes no error path from the source either.
             */
            @JvmStatic
            fun <T> listen(source: EventSource<T>, onError: (Throwable) -> Unit, onNewEvent: (T) -> Unit): NamedEventListener<T> {
                return source.addListener(onNewEvent = onNewEvent)
            }

            @JvmStatic
            fun getLastEvent(source: EventSource<*>): Any? {
                return source.getData()
            }

            /**
             * A source keeps no error, so there is none to return.
             */
            @JvmStatic
            fun getLastError(source: EventSource<*>): Any? {
                return null
            }
        }
    }
}
