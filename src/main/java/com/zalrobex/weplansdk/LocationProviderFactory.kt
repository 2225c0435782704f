/*
 * Creates the location settings repository by wrapping a location repository together with the
 * remote configuration repository.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.repository.LocationRepositoryFactory

abstract class LocationProviderFactory {

    companion object {
        fun create(
            context: Context,
            preferences: Preferences = InfoProviderHolder.getProvider(context).getPreferenceStore(),
            remoteConfigRepository: RemoteConfigRepository,
            locationRepository: WeplanLocationRepository = createLocationRepository(context, preferences)
        ): LocationSettingsRepository {
            return WeplanLocationRepositoryWrapper(locationRepository, remoteConfigRepository)
        }

        /**
         * Returns the library's default repository for the context.
         */
        private fun createLocationRepository(context: Context, preferences: Preferences): WeplanLocationRepository {
            return LocationRepositoryFactory.createDefault(context)
        }
    }
}
