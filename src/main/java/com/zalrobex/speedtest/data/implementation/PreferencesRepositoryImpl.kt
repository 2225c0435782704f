/*
 * Stores the speed test app's settings, scheduler state and user ratings in one Preferences
 * DataStore file, and reads them back with defaults when a key is absent. Reads come in two forms:
 * blocking getters that wrap a suspending one-shot read in runBlocking, and Flow properties that
 * re-map the store's data stream on every change. Writes are suspending and mostly switch to
 * Dispatchers.IO before editing. Enum settings are saved as integer positions in the enum's
 * entries and turned back into enum values on read. Two settings are saved as JSON strings and
 * parsed with Gson on read.
 */
package com.zalrobex.speedtest.data.implementation

import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import androidx.datastore.core.DataStore

import androidx.datastore.preferences.preferencesDataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import android.content.Context

import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.data.dto.SchedulerDefaultValuesDTO
import com.zalrobex.speedtest.data.dto.ThroughputProfilesDTO
import com.zalrobex.speedtest.domain.repository.PreferencesRepository
import com.zalrobex.utils.date.WeplanDate

/**
 * Repository backed by the Context-scoped DataStore below, with a Gson instance used to parse the
 * stored JSON settings. Each getter has a matching setter or flow that uses the same key from Key,
 * so reads and writes share their storage through those keys.
 */
class PreferencesRepositoryImpl(
    private val context: Context,
    val gson: Gson
) :
    PreferencesRepository {

    /**
     * DataStore allows only one active instance per file name in a process, and this delegate
     * belongs to each instance of the class, so the class should be created once per process.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "speed_test_preferences")

    /**
     * Suspends until DataStore has loaded the file, then returns a snapshot of the first emission.
     * Every blocking getter goes through this, so each call reads the current state afresh rather
     * than a cached copy.
     */
    private suspend fun getValue(): Preferences {
        return context.dataStore.data.first().toPreferences()
    }

    /**
     * The string passed to each key is the name stored on disk, so renaming one leaves values
     * saved under the old name unread. The key type must match what the setters write, or reads
     * and writes stop sharing a value.
     */
    object Key {
        val ACCEPTED_TERMS = booleanPreferencesKey("accepted_terms")
        val FIRST_SDK_INIT = booleanPreferencesKey("first_sdk_init")
        /**
         * Holds a position in SchedulerFrequency.entries, not the enum itself. The setters store
         * the raw Int and the getters map it back.
         */
        val PING_FREQUENCY = intPreferencesKey("ping_frequency")
        val NETWORK_SPEED_FREQUENCY = intPreferencesKey("network_speed_frequency")
        val SCHEDULER_WIFI_PROFILE = intPreferencesKey("scheduler_wifi_profile")
        val SCHEDULER_MOBILE_PROFILE = intPreferencesKey("scheduler_mobile_profile")
        val WEB_BROWSING_FREQUENCY = intPreferencesKey("web_browsing_frequency")
        /**
         * Holds epoch milliseconds taken from WeplanDate.millis.
         */
        val SCHEDULER_LAST_PING = longPreferencesKey("scheduler_last_ping")
        val SCHEDULER_LAST_NETWORK_SPEED = longPreferencesKey("scheduler_last_network_speed")
        val SCHEDULER_LAST_WEB_BROWSING = longPreferencesKey("scheduler_last_web_browsing")
        val SCHEDULER_FIRST_SET = booleanPreferencesKey("scheduler_first_set")
        /**
         * Holds a JSON string that is parsed into its DTO only when read.
         */
        val SCHEDULER_DEFAULT_VALUES = stringPreferencesKey("scheduler_default_values")
        val THROUGHPUT_PROFILES = stringPreferencesKey("throughput_profiles")
        val PERMISSIONS_DENIED = booleanPreferencesKey("permissions_denied")
        val LAST_SDK_RECEIVED = longPreferencesKey("last_sdk_received")
        val DATA_COLLECTION = booleanPreferencesKey("data_collection")
        val RATING_SUBMITTED = booleanPreferencesKey("rating_submitted")
        val RATING_MOBILE = intPreferencesKey("rating_mobile")
        val RATING_FIXED = intPreferencesKey("rating_fixed")
        val RATING_CUSTOMER_SERVICE = intPreferencesKey("rating_customer_service")
        val RATING_PRICING = intPreferencesKey("rating_pricing")
        val TEST_RATING_APPEARANCE = doublePreferencesKey("test_rating_appearance")
    }

    /**
     * runBlocking holds the calling thread until the file read finishes, so calling this from the
     * main thread can stall the UI. An absent key reads as true.
     */
    override fun getDataCollection(): Boolean = runBlocking { getValue()[Key.DATA_COLLECTION] ?: true }

    /**
     * Returns -1L when no value has ever been saved, so callers can tell that case apart from any
     * real timestamp.
     */
    override fun getLastSdkReceived(): Long = runBlocking { getValue()[Key.LAST_SDK_RECEIVED] ?: -1L }

    /**
     * Maps the stored index back to an enum value. For example, a stored 1 gives entries[1], while
     * an absent value, a negative one, or one at or beyond the entry count gives NONE. Reordering
     * SchedulerFrequency changes what existing stored indexes mean.
     */
    override fun getNetworkSpeedFrequency(): SchedulerFrequency = runBlocking {
        val profiles = SchedulerFrequency.entries
        getValue()[Key.NETWORK_SPEED_FREQUENCY]
            ?.takeIf { it in profiles.indices }
            ?.let { profiles[it] }
            ?: SchedulerFrequency.NONE
    }

    override fun getPingFrequency(): SchedulerFrequency = runBlocking {
        val profiles = SchedulerFrequency.entries
        getValue()[Key.PING_FREQUENCY]
            ?.takeIf { it in profiles.indices }
            ?.let { profiles[it] }
            ?: SchedulerFrequency.NONE
    }

    /**
     * Each rating reads as 0 until a setter has stored one.
     */
    override fun getRatingCustomerService(): Int = runBlocking { getValue()[Key.RATING_CUSTOMER_SERVICE] ?: 0 }

    override fun getRatingFixed(): Int = runBlocking { getValue()[Key.RATING_FIXED] ?: 0 }

    override fun getRatingMobile(): Int = runBlocking { getValue()[Key.RATING_MOBILE] ?: 0 }

    override fun getRatingPricing(): Int = runBlocking { getValue()[Key.RATING_PRICING] ?: 0 }

    /**
     * Returns null when nothing has been stored. The JSON is parsed on every call, so any parse
     * exception from Gson reaches the caller here.
     */
    override fun getSchedulerDefaultValues(): SchedulerDefaultValuesDTO? = runBlocking {
        getValue()[Key.SCHEDULER_DEFAULT_VALUES]?.let {
            gson.fromJson(it, SchedulerDefaultValuesDTO::class.java)
        }
    }

    override fun getSchedulerFirstSet(): Boolean = runBlocking { getValue()[Key.SCHEDULER_FIRST_SET] ?: false }

    /**
     * An unset timestamp becomes WeplanDate(0L), the epoch start, so any elapsed-time check
     * against it sees a very long gap.
     */
    override fun getSchedulerLastNetworkSpeed(): WeplanDate = runBlocking {
        WeplanDate(getValue()[Key.SCHEDULER_LAST_NETWORK_SPEED] ?: 0L)
    }

    override fun getSchedulerLastPing(): WeplanDate = runBlocking {
        WeplanDate(getValue()[Key.SCHEDULER_LAST_PING] ?: 0L)
    }

    override fun getSchedulerLastWebBrowsing(): WeplanDate = runBlocking {
        WeplanDate(getValue()[Key.SCHEDULER_LAST_WEB_BROWSING] ?: 0L)
    }

    /**
     * Uses the same index mapping as the frequency getters, but falls back to DATA_SAVER when the
     * value is absent or out of range.
     */
    override fun getSchedulerMobileProfile(): TestProfile = runBlocking {
        val profiles = TestProfile.entries
        getValue()[Key.SCHEDULER_MOBILE_PROFILE]
            ?.takeIf { it in profiles.indices }
            ?.let { profiles[it] }
            ?: TestProfile.DATA_SAVER
    }

    override fun getSchedulerWifiProfile(): TestProfile = runBlocking {
        val profiles = TestProfile.entries
        getValue()[Key.SCHEDULER_WIFI_PROFILE]
            ?.takeIf { it in profiles.indices }
            ?.let { profiles[it] }
            ?: TestProfile.DATA_SAVER
    }

    /**
     * Reads as 0.0 until setTestRatingAppearance stores a value.
     */
    override fun getTestRatingAppearance(): Double = runBlocking {
        getValue()[Key.TEST_RATING_APPEARANCE] ?: 0.0
    }

    /**
     * Reads as false until the terms are accepted.
     */
    override fun getTermsAccepted(): Boolean = runBlocking { getValue()[Key.ACCEPTED_TERMS] ?: false }

    /**
     * Returns null when nothing has been stored and parses the stored JSON on every call.
     */
    override fun getThroughputProfiles(): ThroughputProfilesDTO? = runBlocking {
        getValue()[Key.THROUGHPUT_PROFILES]?.let {
            gson.fromJson(it, ThroughputProfilesDTO::class.java)
        }
    }

    /**
     * Mirrors getPingFrequency but uses the web browsing key.
     */
    override fun getWebBrowsingFrequency(): SchedulerFrequency = runBlocking {
        val profiles = SchedulerFrequency.entries
        getValue()[Key.WEB_BROWSING_FREQUENCY]
            ?.takeIf { it in profiles.indices }
            ?.let { profiles[it] }
            ?: SchedulerFrequency.NONE
    }

    /**
     * edit performs an atomic read-modify-write and suspends until the change is written, and only
     * then do the flows below emit the new value.
     */
    override suspend fun setDataCollection(value: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.DATA_COLLECTION] = value }
        }
    }

    /**
     * Unlike the other setters, this one does not switch to Dispatchers.IO and calls edit in the
     * caller's context.
     */
    override suspend fun setLastSdkReceived(value: Long) {
        context.dataStore.edit { it[Key.LAST_SDK_RECEIVED] = value }
    }

    /**
     * Stores the Int without checking its range. Values outside SchedulerFrequency.entries are
     * saved as given, and the getter and flow turn them into NONE.
     */
    override suspend fun setNetworkSpeedFrequency(value: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.NETWORK_SPEED_FREQUENCY] = value }
        }
    }

    /**
     * Written only here and read only through the permissionsDenied flow.
     */
    override suspend fun setPermissionsDenied(value: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.PERMISSIONS_DENIED] = value }
        }
    }

    override suspend fun setPingFrequency(value: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.PING_FREQUENCY] = value }
        }
    }

    /**
     * Stores the rating exactly as given. No range is enforced, and only an absent key reads as 0.
     */
    override suspend fun setRatingCustomerService(rating: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.RATING_CUSTOMER_SERVICE] = rating }
        }
    }

    override suspend fun setRatingFixed(rating: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.RATING_FIXED] = rating }
        }
    }

    override suspend fun setRatingMobile(rating: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.RATING_MOBILE] = rating }
        }
    }

    override suspend fun setRatingPricing(rating: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.RATING_PRICING] = rating }
        }
    }

    /**
     * The submitted flag is exposed only through ratingSubmittedFlow and has no blocking getter.
     */
    override suspend fun setRatingSubmitted(submitted: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.RATING_SUBMITTED] = submitted }
        }
    }

    /**
     * Saves the string without validating it. Malformed JSON is only detected when
     * getSchedulerDefaultValues or its flow parses it.
     */
    override suspend fun setSchedulerDefaultValues(value: String) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_DEFAULT_VALUES] = value }
        }
    }

    override suspend fun setSchedulerFirstSet(value: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_FIRST_SET] = value }
        }
    }

    /**
     * Stores only the epoch milliseconds, so any other state held by the WeplanDate object is not
     * kept.
     */
    override suspend fun setSchedulerLastNetworkSpeed(date: WeplanDate) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_LAST_NETWORK_SPEED] = date.millis }
        }
    }

    override suspend fun setSchedulerLastPing(date: WeplanDate) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_LAST_PING] = date.millis }
        }
    }

    override suspend fun setSchedulerLastWebBrowsing(date: WeplanDate) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_LAST_WEB_BROWSING] = date.millis }
        }
    }

    /**
     * The stored index is mapped back through TestProfile.entries on read, and an out-of-range
     * value reads as DATA_SAVER.
     */
    override suspend fun setSchedulerMobileProfile(value: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_MOBILE_PROFILE] = value }
        }
    }

    override suspend fun setSchedulerWifiProfile(value: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.SCHEDULER_WIFI_PROFILE] = value }
        }
    }

    /**
     * Always writes true. Nothing in this class sets the flag back to false.
     */
    override suspend fun setSdkFirstInit() {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.FIRST_SDK_INIT] = true }
        }
    }

    override suspend fun setTermsAccepted(value: Boolean) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.ACCEPTED_TERMS] = value }
        }
    }

    /**
     * Saves the JSON string as given, and it is parsed with Gson only on read.
     */
    override suspend fun setThroughputProfiles(value: String) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.THROUGHPUT_PROFILES] = value }
        }
    }

    override suspend fun setTestRatingAppearance(value: Double) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.TEST_RATING_APPEARANCE] = value }
        }
    }

    override suspend fun setWebBrowsingFrequency(value: Int) {
        withContext(Dispatchers.IO) {
            context.dataStore.edit { it[Key.WEB_BROWSING_FREQUENCY] = value }
        }
    }

    /**
     * DataStore's data flow emits the current state to each new collector and again after every
     * edit to any key. Because there is no distinctUntilChanged, these mapped flows repeat the
     * same value when an unrelated key changes.
     */
    override val isSdkFirstInit: Flow<Boolean> =
        context.dataStore.data.map { it.toPreferences()[Key.FIRST_SDK_INIT] ?: false }

    /**
     * Applies the same index-to-enum mapping as getPingFrequency, with NONE as the fallback.
     */
    override val getPingFrequencyFlow: Flow<SchedulerFrequency> =
        context.dataStore.data.map {
            val profiles = SchedulerFrequency.entries
            it.toPreferences()[Key.PING_FREQUENCY]
                ?.takeIf { it in profiles.indices }
                ?.let { profiles[it] }
                ?: SchedulerFrequency.NONE
        }

    override val getNetworkSpeedFrequencyFlow: Flow<SchedulerFrequency> =
        context.dataStore.data.map {
            val profiles = SchedulerFrequency.entries
            it.toPreferences()[Key.NETWORK_SPEED_FREQUENCY]
                ?.takeIf { it in profiles.indices }
                ?.let { profiles[it] }
                ?: SchedulerFrequency.NONE
        }

    /**
     * Applies the same mapping for the web browsing key.
     */
    override val getWebBrowsingFrequencyFlow: Flow<SchedulerFrequency> =
        context.dataStore.data.map {
            val profiles = SchedulerFrequency.entries
            it.toPreferences()[Key.WEB_BROWSING_FREQUENCY]
                ?.takeIf { it in profiles.indices }
                ?.let { profiles[it] }
                ?: SchedulerFrequency.NONE
        }

    /**
     * Re-parses the JSON on every emission, including those caused by edits to other keys. A parse
     * exception here ends the flow for its collector.
     */
    override val getSchedulerDefaultValuesFlow: Flow<SchedulerDefaultValuesDTO?> =
        context.dataStore.data.map {
            it.toPreferences()[Key.SCHEDULER_DEFAULT_VALUES]?.let { sdv ->
                gson.fromJson(sdv, SchedulerDefaultValuesDTO::class.java)
            }
        }

    /**
     * Like the scheduler defaults flow, this emits null while no profiles are stored.
     */
    override val getThroughputProfilesFlow: Flow<ThroughputProfilesDTO?> =
        context.dataStore.data.map {
            it.toPreferences()[Key.THROUGHPUT_PROFILES]?.let { tp ->
                gson.fromJson(tp, ThroughputProfilesDTO::class.java)
            }
        }

    /**
     * Falls back to DATA_SAVER in the same way as getSchedulerWifiProfile.
     */
    override val getSchedulerWifiProfileFlow: Flow<TestProfile> =
        context.dataStore.data.map {
            val profiles = TestProfile.entries
            it.toPreferences()[Key.SCHEDULER_WIFI_PROFILE]
                ?.takeIf { it in profiles.indices }
                ?.let { profiles[it] }
                ?: TestProfile.DATA_SAVER
        }

    /**
     * Uses the mobile profile key, with the same DATA_SAVER fallback.
     */
    override val getSchedulerMobileProfileFlow: Flow<TestProfile> =
        context.dataStore.data.map {
            val profiles = TestProfile.entries
            it.toPreferences()[Key.SCHEDULER_MOBILE_PROFILE]
                ?.takeIf { it in profiles.indices }
                ?.let { profiles[it] }
                ?: TestProfile.DATA_SAVER
        }

    /**
     * Emits false until setPermissionsDenied stores a value.
     */
    override val permissionsDenied: Flow<Boolean> =
        context.dataStore.data.map { it.toPreferences()[Key.PERMISSIONS_DENIED] ?: false }

    /**
     * Defaults to true, matching getDataCollection, so the blocking and streaming reads agree
     * while the key is absent.
     */
    override val dataCollection: Flow<Boolean> =
        context.dataStore.data.map { it.toPreferences()[Key.DATA_COLLECTION] ?: true }

    /**
     * Emits false until setRatingSubmitted has been called.
     */
    override val ratingSubmittedFlow: Flow<Boolean> =
        context.dataStore.data.map { it.toPreferences()[Key.RATING_SUBMITTED] ?: false }
}
