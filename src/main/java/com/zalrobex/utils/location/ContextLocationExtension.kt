/*
 * Extension functions that let any Context build the location injector and obtain its repository;
 * each call creates a fresh injector rather than reusing the manager's.
 */
package com.zalrobex.utils.location

import android.content.Context
import com.zalrobex.utils.location.domain.WeplanLocationRepository
import com.zalrobex.utils.location.repository.LocationRepositoryInjector

fun Context.createLocationRepository(): WeplanLocationRepository {
    return createLocationRepositoryInjector().getLocationRepository()
}

fun Context.createLocationRepositoryInjector(): LocationRepositoryInjector {
    return WeplanLocationManager.ContextLocationRepositoryInjector(this)
}
