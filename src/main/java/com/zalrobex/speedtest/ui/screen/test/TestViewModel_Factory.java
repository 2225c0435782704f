/*
 * Builds TestViewModel objects for Dagger from five providers: the test controller, the network
 * repository, an Android Context, preferences and analytics. The constructor and create only keep
 * the providers. get resolves every provider on each call and forwards the results, in a fixed
 * order, to newInstance. newInstance calls the TestViewModel constructor and can be used directly
 * when all five objects already exist.
 */
package com.zalrobex.speedtest.ui.screen.test;

import android.content.Context;

import com.zalrobex.speedtest.common.controller.TestController;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TestViewModel_Factory implements Factory<TestViewModel> {
  private final Provider<TestController> testControllerProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Nothing is resolved here. A provider that throws only affects get, not factory construction.
   */
  public TestViewModel_Factory(Provider<TestController> testControllerProvider,
      Provider<NetworkRepository> networkRepositoryProvider, Provider<Context> contextProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.testControllerProvider = testControllerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.contextProvider = contextProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public TestViewModel get() {
    // Resolves in the order controller, network, context, preferences, analytics. This order must
    // match the five-argument TestViewModel constructor because two of the types could not be
    // swapped without changing it. Each call queries every provider again, so sharing depends on
    // provider scoping.
    return newInstance(testControllerProvider.get(), networkRepositoryProvider.get(), contextProvider.get(), preferencesRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  /**
   * Static alternative to the public constructor, with identical behavior.
   */
  public static TestViewModel_Factory create(Provider<TestController> testControllerProvider,
      Provider<NetworkRepository> networkRepositoryProvider, Provider<Context> contextProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new TestViewModel_Factory(testControllerProvider, networkRepositoryProvider, contextProvider, preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  public static TestViewModel newInstance(TestController testController,
      NetworkRepository networkRepository, Context context,
      PreferencesRepository preferencesRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    return new TestViewModel(testController, networkRepository, context, preferencesRepository, analyticsRepository);
  }
}
