package com.zalrobex.weplansdk

interface EventSource : StatusSource {

    fun isActive(): Boolean
    val listeners: List<NamedEventListener>

    /**
     * Wraps onNewEvent in a NamedEventListener and attaches it. The returned instance is what
     * removeListener needs later.
     */
    fun addListener(onError: (KpiBase) -> Unit = {},
                    onNewEvent: (Any) -> Unit): NamedEventListener {

        val namedEventListener = object : NamedEventListener {
            override fun onNewEvent(event: Any) {
                onNewEvent.invoke(event)
            }
        }

        attachListener(namedEventListener)
        return namedEventListener
    }

    fun removeListener(listener: NamedEventListener)

    fun attachListener(listener: NamedEventListener)

    fun clearListeners()
}
