package com.zalrobex.speedtest.domain.repository;

import kotlinx.coroutines.flow.Flow;

import com.zalrobex.speedtest.common.enums.SchedulerFrequency;
import com.zalrobex.speedtest.common.enums.TestProfile;
import com.zalrobex.speedtest.data.dto.SchedulerDefaultValuesDTO;
import com.zalrobex.speedtest.data.dto.ThroughputProfilesDTO;
import com.zalrobex.utils.date.WeplanDate;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Methods that take a trailing Continuation and return Object are Kotlin suspend functions. Called
 * from Java, they may return COROUTINE_SUSPENDED instead of a finished result, so call them from
 * coroutines. The plain getters read synchronously, and the Flow getters stream values.
 */
public interface PreferencesRepository {
	Object setSdkFirstInit(Continuation<? super Unit> continuation);
	Flow<Boolean> isSdkFirstInit();
	double getTestRatingAppearance();
	Object setTestRatingAppearance(double value, Continuation<? super Unit> continuation);
	boolean getTermsAccepted();
	Object setTermsAccepted(boolean value, Continuation<? super Unit> continuation);
	boolean getDataCollection();
	Object setDataCollection(boolean value, Continuation<? super Unit> continuation);
	Flow<Boolean> getDataCollectionFlow();
	Flow<Boolean> getRatingSubmittedFlow();
	Object setRatingSubmitted(boolean submitted, Continuation<? super Unit> continuation);
	int getRatingFixed();
	Object setRatingFixed(int rating, Continuation<? super Unit> continuation);
	int getRatingMobile();
	Object setRatingMobile(int rating, Continuation<? super Unit> continuation);
	int getRatingCustomerService();
	Object setRatingCustomerService(int rating, Continuation<? super Unit> continuation);
	int getRatingPricing();
	Object setRatingPricing(int rating, Continuation<? super Unit> continuation);
	/**
	 * Frequencies and profiles are written as raw ints but read back as SchedulerFrequency or
	 * TestProfile. Write only ints that the getters can map back.
	 */
	SchedulerFrequency getWebBrowsingFrequency();
	SchedulerFrequency getPingFrequency();
	SchedulerFrequency getNetworkSpeedFrequency();
	Flow<String> getGetSchedulerDefaultValuesFlow();
	/**
	 * Scheduler default values and throughput profiles are stored as JSON strings and read back as
	 * parsed DTOs. The string must match the DTO's shape.
	 */
	Object setSchedulerDefaultValues(String json, Continuation<? super Unit> continuation);
	SchedulerDefaultValuesDTO getSchedulerDefaultValues();
	boolean getSchedulerFirstSet();
	Object setSchedulerFirstSet(boolean firstSet, Continuation<? super Unit> continuation);
	Flow<Boolean> getPermissionsDenied();
	Object setPermissionsDenied(boolean preferenceKey, Continuation<? super Unit> continuation);
	Flow<Integer> getGetSchedulerWifiProfileFlow();
	TestProfile getSchedulerWifiProfile();
	Object setSchedulerWifiProfile(int profile, Continuation<? super Unit> continuation);
	Flow<Integer> getGetSchedulerMobileProfileFlow();
	TestProfile getSchedulerMobileProfile();
	Object setSchedulerMobileProfile(int profile, Continuation<? super Unit> continuation);
	Flow<String> getGetThroughputProfilesFlow();
	ThroughputProfilesDTO getThroughputProfiles();
	Object setThroughputProfiles(String json, Continuation<? super Unit> continuation);
	Flow<Integer> getGetWebBrowsingFrequencyFlow();
	/**
	 * The last-run times for each scheduled test kind are stored and read as WeplanDate.
	 */
	WeplanDate getSchedulerLastWebBrowsing();
	Object setSchedulerLastWebBrowsing(WeplanDate webBrowsingDate, Continuation<? super Unit> continuation);
	WeplanDate getSchedulerLastPing();
	Object setSchedulerLastPing(WeplanDate pingDate, Continuation<? super Unit> continuation);
	WeplanDate getSchedulerLastNetworkSpeed();
	Object setSchedulerLastNetworkSpeed(WeplanDate networkSpeedDate, Continuation<? super Unit> continuation);
	Object setWebBrowsingFrequency(int frequency, Continuation<? super Unit> continuation);
	Flow<Integer> getGetPingFrequencyFlow();
	Object setPingFrequency(int frequency, Continuation<? super Unit> continuation);
	Flow<Integer> getGetNetworkSpeedFrequencyFlow();
	Object setNetworkSpeedFrequency(int frequency, Continuation<? super Unit> continuation);
	Object setLastSdkReceived(long sdkVersion, Continuation<? super Unit> continuation);
	long getLastSdkReceived();
}
