/*
 * Declares the calls a host makes between choosing the SDK and turning it on. Most options come in
 * pairs named for one setting: Oreo, limited countries, location restriction and notification.
 */
package com.zalrobex.weplansdk;

import android.app.Notification;

import androidx.annotation.Keep;

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind;

import java.util.List;

/**
 * Options step of the builder chain; every option returns the builder, and enable ends the chain.
 */
@Keep
public interface SdkBuilder {
    SdkBuilder allowingAndroidOreo();
    SdkBuilder withoutAndroidOreo();
    SdkBuilder listening(WeplanSdkCallback callback);
    SdkBuilder withLimitedCountries(List<String> countryIsoList);
    SdkBuilder withoutLimitedCountries();
    SdkBuilder withLocationRestriction();
    SdkBuilder withoutLocationRestriction();
    SdkBuilder showingNotification(SdkNotificationKind sdkNotificationKind);
    SdkBuilder showingForegroundServiceNotification(int notificationId, Notification notification);
    SdkBuilder withoutNotification();
    /**
     * Unlike the other options, these two return a different step type rather than SdkBuilder, so
     * the chain goes on from that type.
     */
    NotificationDefaultEnabler showingDefaultNotification();
    NotificationCustomTitleEnabler showingCustomNotification();
    void enable();
}
