/*
 * Declares void event-logging operations for permission prompts, terms acceptance, screen
 * tracking, test completion and SDK statistics. It also defines a location-status enum whose
 * constants map to fixed string keys. Callers get nothing back from any method.
 */
package com.zalrobex.speedtest.domain.repository;

import com.zalrobex.sdk.stats.domain.sync.KpiSyncInfoStat;
import com.zalrobex.sdk.stats.domain.sync.SdkKpiStat;
import com.zalrobex.sdk.stats.resources.repository.ModeSdk;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface FirebaseAnalyticsRepository {
	void logWelcomeStart();
	void logLocationRequest(boolean enabled);
	void logBackgroundLocationRequest(boolean enabled);
	void logCheckTerms();
	void logTermsAccept(boolean accepted, boolean fromSettings);
	void logScreenTracking(String screenName);
	void logEvent(String value);
	void setDeviceId();
	void logLocationCheck();
	void logLocationGrant();
	void logTestDone(boolean completed, ModeSdk mode, boolean ping, boolean speed, boolean web);
	void logDataCollectionSwitch(boolean dataCollectionEnabled);
	void logSdkInit(boolean isFirstTime, String sdkVersion);
	void logSdkDataGenerated(SdkKpiStat stats);
	void logSyncKpiEvent(KpiSyncInfoStat stats);

	enum LocationStatus {
		Unknown,
		Enabled,
		Disabled;

		/**
		 * Built once when the class initializes, from values(), so getEntries hands out the same
		 * list on every call.
		 */
		private static final EnumEntries<LocationStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

		public static EnumEntries<LocationStatus> getEntries() {
			return $ENTRIES;
		}

		/**
		 * The keys are written as literals, so renaming a constant leaves its logged key
		 * unchanged. The default branch is hit only by a constant that has no case.
		 */
		public final String toKey() {
			switch (this) {
				case Unknown:
					return "Unknown";
				case Enabled:
					return "Enabled";
				case Disabled:
					return "Disabled";
				default:
					throw new NoWhenBranchMatchedException();
			}
		}
	}
}
