/*
 * Keeps three stored preferences in step with Firebase Remote Config while the app runs.
 * setUpdateListener registers one listener, and each call adds another. On every pushed update the
 * listener activates the fetched values. Once activation finishes, it reads each updated key it
 * recognises on the main dispatcher and writes it through PreferencesRepository. Update errors are
 * only logged.
 */
package com.zalrobex.speedtest.data.implementation

import com.zalrobex.speedtest.domain.repository.FirebaseRemoteConfigRepository
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.utils.logger.Logger
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirebaseRemoteConfigRepositoryImpl(
    private val remoteConfig: FirebaseRemoteConfig,
    private val preferencesRepository: PreferencesRepository
) : FirebaseRemoteConfigRepository {

    /**
     * These names must equal the parameter names defined in Remote Config, or their updates fall
     * through the when and are ignored.
     */
    object Key {
        const val TEST_RATING_APPEARANCE = "test_rating_appearance"
        const val SCHEDULER_DEFAULT_VALUES = "scheduler_default_values"
        const val THROUGHPUT_PROFILES = "throughput_profiles"
    }

    override fun setUpdateListener() {
        remoteConfig.addOnConfigUpdateListener(
            object : ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    Logger.debug("FirebaseRemoteConfigRepository - Updated keys: ${configUpdate.updatedKeys}")
                    // Values are read only after activate() completes, because before activation
                    // getDouble/getString still return the previously active values.
                    remoteConfig.activate().addOnCompleteListener {
                        // addOnCompleteListener fires on success or failure, so the keys are still
                        // read when activation fails, yielding the old active values.
                        CoroutineScope(Dispatchers.Main).launch {
                            configUpdate.updatedKeys.forEach {
                                // Only the keys listed here are handled. Any other updated key is
                                // ignored.
                                when (it) {
                                    Key.TEST_RATING_APPEARANCE -> {
                                        // Remote Config returns 0.0 for a value that is missing or
                                        // cannot be parsed as a number, and that 0.0 is stored as
                                        // is.
                                        val testRatingAppearance = remoteConfig.getDouble(it)
                                        Logger.debug("FirebaseRemoteConfigRepository - TEST_RATING_APPEARANCE $testRatingAppearance")
                                        preferencesRepository.setTestRatingAppearance(testRatingAppearance)
                                    }
                                    Key.SCHEDULER_DEFAULT_VALUES -> {
                                        // The JSON-like string is stored unparsed; any parsing
                                        // happens wherever the preference is read.
                                        val schedulerDefaultValues = remoteConfig.getString(it)
                                        Logger.debug("FirebaseRemoteConfigRepository - SCHEDULER_DEFAULT_VALUES $schedulerDefaultValues")
                                        preferencesRepository.setSchedulerDefaultValues(schedulerDefaultValues)
                                    }
                                    Key.THROUGHPUT_PROFILES -> {
                                        val throughputProfiles = remoteConfig.getString(it)
                                        Logger.debug("FirebaseRemoteConfigRepository - THROUGHPUT_PROFILES $throughputProfiles")
                                        preferencesRepository.setThroughputProfiles(throughputProfiles)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(error: FirebaseRemoteConfigException) {
                    // Only the error code and exception are logged; no preference is changed on
                    // error.
                    Logger.debug("FirebaseRemoteConfigRepository- Config update error with code: ${error.code}", error)
                }
            }
        )
    }
}
