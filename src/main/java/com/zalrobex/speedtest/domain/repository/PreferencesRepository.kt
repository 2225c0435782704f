/*
 * Keeps the app's settings: onboarding and consent flags, the user's ratings, scheduler
 * frequencies, profiles and last-run dates, and throughput profiles.
 */
package com.zalrobex.speedtest.domain.repository

import kotlinx.coroutines.flow.Flow

import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.data.dto.SchedulerDefaultValuesDTO
import com.zalrobex.speedtest.data.dto.ThroughputProfilesDTO
import com.zalrobex.utils.date.WeplanDate

/**
 * The suspend functions write; the plain getters read synchronously, and the Flow getters stream
 * values.
 */
interface PreferencesRepository {
	/**
	 * Takes no value, so the flag can only be set; isSdkFirstInit streams it.
	 */
	suspend fun setSdkFirstInit()
	val isSdkFirstInit: Flow<Boolean>
	fun getTestRatingAppearance(): Double
	suspend fun setTestRatingAppearance(value: Double)
	fun getTermsAccepted(): Boolean
	suspend fun setTermsAccepted(value: Boolean)
	fun getDataCollection(): Boolean
	suspend fun setDataCollection(value: Boolean)
	val dataCollection: Flow<Boolean>
	val ratingSubmittedFlow: Flow<Boolean>
	suspend fun setRatingSubmitted(submitted: Boolean)
	/**
	 * The four rating parts are each kept as an Int.
	 */
	fun getRatingFixed(): Int
	suspend fun setRatingFixed(rating: Int)
	fun getRatingMobile(): Int
	suspend fun setRatingMobile(rating: Int)
	fun getRatingCustomerService(): Int
	suspend fun setRatingCustomerService(rating: Int)
	fun getRatingPricing(): Int
	suspend fun setRatingPricing(rating: Int)
	fun getWebBrowsingFrequency(): SchedulerFrequency
	fun getPingFrequency(): SchedulerFrequency
	fun getNetworkSpeedFrequency(): SchedulerFrequency
	val getSchedulerDefaultValuesFlow: Flow<SchedulerDefaultValuesDTO?>
	/**
	 * Written as a String but read back as a SchedulerDefaultValuesDTO, which may be null.
	 */
	suspend fun setSchedulerDefaultValues(value: String)
	fun getSchedulerDefaultValues(): SchedulerDefaultValuesDTO?
	fun getSchedulerFirstSet(): Boolean
	suspend fun setSchedulerFirstSet(value: Boolean)
	val permissionsDenied: Flow<Boolean>
	suspend fun setPermissionsDenied(permissionDenied: Boolean)
	val getSchedulerWifiProfileFlow: Flow<TestProfile>
	fun getSchedulerWifiProfile(): TestProfile
	/**
	 * Set as an Int but read as a TestProfile, both directly and from the Flow; the mobile profile
	 * works the same way.
	 */
	suspend fun setSchedulerWifiProfile(value: Int)
	val getSchedulerMobileProfileFlow: Flow<TestProfile>
	fun getSchedulerMobileProfile(): TestProfile
	suspend fun setSchedulerMobileProfile(value: Int)
	/**
	 * Like the scheduler defaults: written as a String, read as a nullable ThroughputProfilesDTO.
	 */
	val getThroughputProfilesFlow: Flow<ThroughputProfilesDTO?>
	fun getThroughputProfiles(): ThroughputProfilesDTO?
	suspend fun setThroughputProfiles(value: String)
	val getWebBrowsingFrequencyFlow: Flow<SchedulerFrequency>
	/**
	 * One last-run date per test kind, as WeplanDate; WeplanDate equality and ordering look only
	 * at millis.
	 */
	fun getSchedulerLastWebBrowsing(): WeplanDate
	suspend fun setSchedulerLastWebBrowsing(date: WeplanDate)
	fun getSchedulerLastPing(): WeplanDate
	suspend fun setSchedulerLastPing(date: WeplanDate)
	fun getSchedulerLastNetworkSpeed(): WeplanDate
	suspend fun setSchedulerLastNetworkSpeed(date: WeplanDate)
	/**
	 * Frequencies are written as an Int and read back as SchedulerFrequency.
	 */
	suspend fun setWebBrowsingFrequency(value: Int)
	val getPingFrequencyFlow: Flow<SchedulerFrequency>
	suspend fun setPingFrequency(value: Int)
	val getNetworkSpeedFrequencyFlow: Flow<SchedulerFrequency>
	suspend fun setNetworkSpeedFrequency(value: Int)
	/**
	 * Kept as a plain Long.
	 */
	suspend fun setLastSdkReceived(value: Long)
	fun getLastSdkReceived(): Long
}
