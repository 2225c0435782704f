/*
 * Persists the init policy settings in the SDK preference store: a comma-joined list of limited
 * country ISO codes and two boolean policy flags. Each read goes to the store on every call and
 * passes in a default taken from SdkPartnerProfile.INSTANCE. Each write logs the value before
 * saving it.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.util.Log
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.logger.Logger

internal class InitPolicyStorage(private val context: Context) {

    /**
     * The store is resolved once, through the context, on first use.
     */
    private val preferences: PreferenceStore by lazy {
        context.repositoryProvider().getPreferenceStore()
    }

    /**
     * The default is the partner profile's list, joined the same way as stored values, so both go
     * through splitCountries. For example, "ES,,FR" reads as [ES, FR], and "" reads as an empty
     * list.
     */
    val limitedCountries: List<String>
        get() {
            val limitedCountries = preferences.getStringPreference(KEY_LIMITED_COUNTRY_LIST,
                SdkPartnerProfile.INSTANCE.limitedCountryIsoList.joinCountries())

            return limitedCountries.splitCountries()
        }

    fun setLimitedCountries(countryIsoList: List<String>) {

        // Without the profile's country-list permission, this logs a warning and saves nothing, so
        // limitedCountries keeps returning the earlier value.
        if(SdkPartnerProfile.INSTANCE.isCountryIsoListEnabled().not()) {
            Log.w("WeplanSdk", "Permission to select countries not granted")
            return
        }

        countryIsoList.apply {
            joinCountries().apply {
                Logger.Log.info("Saving Limited Countries: $this")
                preferences.saveStringPreference(KEY_LIMITED_COUNTRY_LIST, this)
            }
        }
    }

    fun setLocationPolicyAllowAll(allowAll: Boolean) {
        Logger.Log.info("Saving LocationPolicy: $allowAll")
        preferences.saveBooleanPreference(LOCATION_POLICY_ALLOW_ALL, allowAll)
    }

    fun setAndroid8PolicyAllowed(allowed: Boolean) {
        Logger.Log.info("Saving Android 8 Policy: $allowed")
        preferences.saveBooleanPreference(OS_POLICY_ALLOW_ANDROID_8, allowed)
    }

    fun isAndroid8PolicyAllowed(): Boolean {
        // Both boolean flags fall back to the same profile setting, isLocationLessInitEnabled.
        return preferences.getBooleanPreference(OS_POLICY_ALLOW_ANDROID_8, SdkPartnerProfile.INSTANCE.isLocationLessInitEnabled())
    }

    fun isLocationPolicyAllowAll(): Boolean {
        return preferences.getBooleanPreference(LOCATION_POLICY_ALLOW_ALL, SdkPartnerProfile.INSTANCE.isLocationLessInitEnabled())
    }

    /**
     * Joins with the same comma that splitCountries splits on. A list reads back unchanged only if
     * no code contains a comma or is empty.
     */
    private fun List<String>.joinCountries(): String = this.joinToString(separator = ",") { it }

    private fun String.splitCountries(): List<String> = this.split(",").filter { it.isNotEmpty() }

    companion object {
        private const val KEY_LIMITED_COUNTRY_LIST = "LimitedCountryList"
        private const val LOCATION_POLICY_ALLOW_ALL = "InitLocationPolicyAllowAll"
        private const val OS_POLICY_ALLOW_ANDROID_8 = "InitOsPolicyAllowAndroid8"
    }
}

/**
 * The stored init policy under the name DeviceInfo builds it by.
 */
internal typealias InitPolicy = InitPolicyStorage
