/*
 * Keeps one shared MobilityInferrer. The first call to getEventDetector builds it from the given
 * providers, and later calls return that same instance without using their arguments.
 */
package com.zalrobex.weplansdk

object EventDetectorCache {

    private var cachedDetector: MobilityInferrer? = null

    fun getEventDetector(
        eventDetectorProvider: EventDataProvider,
        repositoryProvider: RepositoryProvider
    ) = cachedDetector
        ?: MobilityInferrer(
            eventDetectorProvider = eventDetectorProvider,
            repositoryProvider = repositoryProvider
        ).also { cachedDetector = it }
}
