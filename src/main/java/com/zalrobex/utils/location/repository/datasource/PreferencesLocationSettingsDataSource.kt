/*
 * Persists location request settings in a private SharedPreferences file and reads them back.
 * update writes all seven fields through one editor and commits them with apply. get builds a
 * PreferencesWrappedLocationSetting, which reads every stored value once when it is constructed
 * and falls back to WeplanLocationSettings.Default for any key never written. Each returned object
 * is a snapshot, so later updates do not change it, and callers must call get again to see them.
 */
package com.zalrobex.utils.location.repository.datasource

import android.content.Context
import android.content.SharedPreferences
import com.zalrobex.utils.location.domain.model.WeplanLocationSettings

class PreferencesLocationSettingsDataSource(
    context: Context
) : LocationSettingsDataSource<PreferencesLocationSettingsDataSource.PreferencesWrappedLocationSetting> {

    private companion object {
        const val NAME = "WeplanLocationProvider"
        const val KEY_PRIORITY = "locationPriority"
        const val KEY_MIN_INTERVAL = "locationMinInterval"
        const val KEY_INTERVAL = "locationInterval"
        const val KEY_MAX_WAIT = "locationMaxWait"
        const val KEY_EXPIRATION_DURATION = "locationExpirationDuration"
        const val KEY_MAX_EVENTS = "locationMaxEventx"
        const val KEY_SDK_MAX_ELAPSED_TIME = "locationSdkMaxElapsedTime"
    }

    /**
     * Opened on first get or update, so constructing the data source does not touch storage.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    override fun get(): PreferencesWrappedLocationSetting {
        return PreferencesWrappedLocationSetting(preferences)
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences change at once, so a get
     * right after this call already sees the new values.
     */
    override fun update(settings: WeplanLocationSettings) {
        preferences.edit().also {
            // Priority is stored as its int value and turned back into a LocationPriority by
            // LocationPriority.get when read.
            it.putInt(KEY_PRIORITY, settings.priority.value)
            it.putLong(KEY_MIN_INTERVAL, settings.minIntervalInMillis)
            it.putLong(KEY_INTERVAL, settings.intervalInMillis)
            it.putLong(KEY_MAX_WAIT, settings.maxIntervalInMillis)
            it.putLong(KEY_EXPIRATION_DURATION, settings.expirationDurationInMillis)
            it.putInt(KEY_MAX_EVENTS, settings.maxEvents)
            it.putLong(KEY_SDK_MAX_ELAPSED_TIME, settings.maxElapsedTime)
        }.apply()
    }

    /**
     * Takes its values in the constructor and keeps no reference to the preferences afterwards.
     */
    class PreferencesWrappedLocationSetting(
        preferences: SharedPreferences
    ) : WeplanLocationSettings {

        /**
         * Must stay declared above the fields below, because their initializers read it during
         * construction and would find the delegate not yet created if it came later.
         */
        private val defaultSettings: WeplanLocationSettings by lazy {
            WeplanLocationSettings.Default
        }

        /**
         * The default priority's value is used only when the key was never written.
         */
        private val priority: WeplanLocationSettings.LocationPriority =
            WeplanLocationSettings.LocationPriority.get(
                preferences.getInt(KEY_PRIORITY, defaultSettings.priority.value)
            )

        private val minIntervalInMillis: Long = preferences.getLong(
            KEY_MIN_INTERVAL,
            defaultSettings.minIntervalInMillis
        )

        private val intervalInMillis: Long = preferences.getLong(
            KEY_INTERVAL,
            defaultSettings.intervalInMillis
        )
        private val maxIntervalInMillis: Long = preferences.getLong(
            KEY_MAX_WAIT,
            defaultSettings.maxIntervalInMillis
        )

        private val expirationDurationInMillis: Long = preferences.getLong(
            KEY_EXPIRATION_DURATION,
            defaultSettings.expirationDurationInMillis
        )

        /**
         * Read with getInt to match the putInt in update, because SharedPreferences throws
         * ClassCastException when a key holds a value of another type.
         */
        private val maxEvents: Int = preferences.getInt(
            KEY_MAX_EVENTS,
            defaultSettings.maxEvents
        )

        private val maxElapsedTime: Long = preferences.getLong(
            KEY_SDK_MAX_ELAPSED_TIME,
            defaultSettings.maxElapsedTime
        )

        /**
         * These getters return the values captured at construction and never re-read storage.
         */
        override fun getPriority(): WeplanLocationSettings.LocationPriority = priority
        override fun getMinIntervalInMillis(): Long = minIntervalInMillis
        override fun getIntervalInMillis(): Long = intervalInMillis
        override fun getMaxIntervalInMillis(): Long = maxIntervalInMillis
        override fun getExpirationDurationInMillis(): Long = expirationDurationInMillis
        override fun getMaxEvents(): Int = maxEvents
        override fun getMaxElapsedTime(): Long = maxElapsedTime
    }
}
