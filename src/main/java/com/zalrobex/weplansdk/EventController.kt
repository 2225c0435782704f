/*
 * Connects the event sources for a fixed list of origins to a single callback. start attaches one
 * listener to each source and stop removes them. isActive makes repeated start or stop calls
 * no-ops. Every event from any source is passed unchanged to eventCallback.
 */
package com.zalrobex.weplansdk

class EventController(
    private val eventDetectorProvider: EventDataProvider,
    private val eventList: List<SourceOrigin>,
    private val eventCallback: (data: Any) -> Unit
) {

    private var isActive = false
    /**
     * Built on the first start or stop, with one source and listener per origin. A duplicate
     * origin in eventList overwrites the earlier pair, so that pair is never registered. The
     * unchecked cast fails here if the provider returns something that is not an EventSource.
     */
    private val detectorMap: HashMap<SourceOrigin, DetectorListenerPair> by lazy {
        val detectorMap = HashMap<SourceOrigin, DetectorListenerPair>()

        eventList.forEach {
            @Suppress("UNCHECKED_CAST")
            val eventDetector = eventDetectorProvider.getDataForEvent(it) as EventSource<Any>

            val eventListener = object: NamedEventListener<Any> {
                // Every listener reports the controller's class name as its name.
                override fun getName(): String = this@EventController::class.java.simpleName

                override fun onNewEvent(event: Any) {
                    eventCallback(event)
                }
            }

            detectorMap[it] = DetectorListenerPair(
                detector = eventDetector,
                listener = eventListener
            )
        }

        detectorMap
    }

    fun stop() {
        if (isActive) {
            detectorMap.values.forEach {
                it.unregister()
            }

            isActive = false
        }
    }
    fun start() {
        if (!isActive) {

            detectorMap.values.forEach {
                it.register()
            }

            isActive = true
        }
    }

    /**
     * register and unregister use the same listener instance, so removal targets exactly the
     * listener that was attached.
     */
    class DetectorListenerPair(private val detector: EventSource<Any>,
                               private val listener: NamedEventListener<Any>) {
        fun unregister() {
            detector.removeListener(listener)
        }

        fun register() {
            detector.attachListener(listener)
        }
    }

}
