/*
 * Assembles an ApiLocationRepository from a client and a settings data source.
 */
package com.zalrobex.utils.location.repository

import android.content.Context
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.repository.datasource.GoogleApiLocationClient
import com.zalrobex.utils.location.repository.datasource.PreferencesLocationSettingsDataSource

object LocationRepositoryFactory {

    /**
     * Google Play services' fused client, with the settings kept in shared preferences.
     */
    fun createDefault(context: Context): WeplanLocationRepository {
        // Both parts get the application context when there is one, so the repository holds no
        // activity; the fallback covers a context whose applicationContext is null.
        return ApiLocationRepository(
            GoogleApiLocationClient(context.applicationContext ?: context),
            PreferencesLocationSettingsDataSource(context.applicationContext ?: context)
        )
    }
}
