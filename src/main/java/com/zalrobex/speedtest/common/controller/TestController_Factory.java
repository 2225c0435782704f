/*
 * Builds TestController objects from four repository providers: network, test data, preferences
 * and analytics. The providers are stored at construction and asked for values only inside get(),
 * which passes the results to newInstance, and newInstance runs the TestController constructor.
 * create wraps the constructor for callers that hold only providers. newInstance lets callers that
 * already hold the four repositories skip the providers.
 */
package com.zalrobex.speedtest.common.controller;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TestController_Factory implements Factory<TestController> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<TestDataRepository> testDataRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public TestController_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<TestDataRepository> testDataRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.testDataRepositoryProvider = testDataRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public TestController get() {
    // Every call reaches new through newInstance, so two get() calls return two distinct
    // TestController objects and resolve all four providers again.
    return newInstance(networkRepositoryProvider.get(), testDataRepositoryProvider.get(), preferencesRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static TestController_Factory create(
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<TestDataRepository> testDataRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new TestController_Factory(networkRepositoryProvider, testDataRepositoryProvider, preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  public static TestController newInstance(NetworkRepository networkRepository,
      TestDataRepository testDataRepository, PreferencesRepository preferencesRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    // Arguments pass through in the declared order: network, test data, preferences, analytics.
    return new TestController(networkRepository, testDataRepository, preferencesRepository, analyticsRepository);
  }
}
