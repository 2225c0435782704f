/*
 * Builds FirebaseAnalyticsRepositoryImpl objects from three injected providers: a
 * FirebaseAnalytics instance, a Context and a LocationManager. Callers get a factory through
 * create. Each get call then pulls one value from every provider and passes them to newInstance,
 * which calls the constructor. The static newInstance also lets code that already holds the three
 * values build an instance without providers.
 */
package com.zalrobex.speedtest.data.implementation;

import android.content.Context;
import android.location.LocationManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirebaseAnalyticsRepositoryImpl_Factory implements Factory<FirebaseAnalyticsRepositoryImpl> {
  private final Provider<FirebaseAnalytics> analyticsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public FirebaseAnalyticsRepositoryImpl_Factory(Provider<FirebaseAnalytics> analyticsProvider,
      Provider<Context> contextProvider, Provider<LocationManager> locationManagerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.contextProvider = contextProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public FirebaseAnalyticsRepositoryImpl get() {
    // Each call asks the providers again and constructs a new object, so get never reuses an
    // earlier result. The arguments are fetched left to right: analytics, then context, then
    // location manager.
    return newInstance(analyticsProvider.get(), contextProvider.get(), locationManagerProvider.get());
  }

  public static FirebaseAnalyticsRepositoryImpl_Factory create(
      Provider<FirebaseAnalytics> analyticsProvider, Provider<Context> contextProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new FirebaseAnalyticsRepositoryImpl_Factory(analyticsProvider, contextProvider, locationManagerProvider);
  }

  public static FirebaseAnalyticsRepositoryImpl newInstance(FirebaseAnalytics analytics,
      Context context, LocationManager locationManager) {
    return new FirebaseAnalyticsRepositoryImpl(analytics, context, locationManager);
  }
}
