/*
 * Holds a single process-wide location injector that initDependencies installs, and forwards
 * last-location requests to the repository it supplies. The synchronous accessors require
 * initialization to have happened already, while the callback variant defers its work until
 * initDependencies releases a one-shot latch.
 */
package com.zalrobex.utils.location

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.domain.model.WeplanLocation
import com.zalrobex.utils.location.repository.LocationRepositoryFactory
import com.zalrobex.utils.location.repository.LocationRepositoryInjector
import java.util.concurrent.CountDownLatch

object WeplanLocationManager {

    const val TAG = "WeplanLocation"

    /**
     * Stays null until initDependencies runs; a later call replaces it.
     */
    private var locationRepositoryInjector: LocationRepositoryInjector? = null

    // Released once the dependencies have been initialized
    private val latch: CountDownLatch = CountDownLatch(1)

    fun getLastLocation(): WeplanLocation {
        return getRepository().getLastLocation()
    }

    fun getLastLocation(callback: (WeplanLocation?) -> Unit) {
        // When no injector exists yet, the request goes to doAsync, which blocks on the latch and
        // then forwards the callback, so callers made before initialization still get an answer.
        locationRepositoryInjector?.getLocationRepository()?.getLastLocation(callback) ?: doAsync {
            latch.await()
            locationRepositoryInjector?.getLocationRepository()?.getLastLocation(callback)
        }
    }

    fun getLocationRepositoryInjector(): LocationRepositoryInjector {
        return locationRepositoryInjector!!
    }

    fun getRepository(): WeplanLocationRepository {
        return getLocationRepositoryInjector().getLocationRepository()
    }

    fun initDependencies(context: Context) {
        locationRepositoryInjector = ContextLocationRepositoryInjector(context)
        latch.countDown()
    }

    class ContextLocationRepositoryInjector(context: Context) : LocationRepositoryInjector {

        /**
         * Built on the first request and reused afterwards.
         */
        private val locationRepo by lazy { LocationRepositoryFactory.createDefault(context) }

        override fun getLocationRepository(): WeplanLocationRepository {
            return locationRepo
        }
    }
}
