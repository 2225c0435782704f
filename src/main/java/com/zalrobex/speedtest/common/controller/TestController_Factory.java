package com.zalrobex.speedtest.common.controller;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import d6.b_2;

import e6.a_2;

/**
 * Builds a TestController from four providers. Nothing is resolved until get() is called.
 */
public final class TestController_Factory implements b_2<TestController> {
  private final a_2<NetworkRepository> networkRepositoryProvider;

  private final a_2<TestDataRepository> testDataRepositoryProvider;

  private final a_2<PreferencesRepository> preferencesRepositoryProvider;

  private final a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public TestController_Factory(a_2<NetworkRepository> networkRepositoryProvider,
      a_2<TestDataRepository> testDataRepositoryProvider,
      a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.testDataRepositoryProvider = testDataRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  /**
   * Every call pulls fresh values from all four providers and builds a new TestController. No
   * instance is cached here.
   */
  @Override
  public TestController get() {
    return newInstance(networkRepositoryProvider.get(), testDataRepositoryProvider.get(), preferencesRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static TestController_Factory create(
      a_2<NetworkRepository> networkRepositoryProvider,
      a_2<TestDataRepository> testDataRepositoryProvider,
      a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new TestController_Factory(networkRepositoryProvider, testDataRepositoryProvider, preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * The argument order must match the TestController constructor: network, test data, preferences,
   * then analytics.
   */
  public static TestController newInstance(NetworkRepository networkRepository,
      TestDataRepository testDataRepository, PreferencesRepository preferencesRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    return new TestController(networkRepository, testDataRepository, preferencesRepository, analyticsRepository);
  }
}
