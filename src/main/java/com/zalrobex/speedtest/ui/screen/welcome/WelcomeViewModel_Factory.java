/*
 * Builds WelcomeViewModel objects for Dagger from a single analytics provider. get resolves the
 * provider on every call and passes the result to newInstance, which calls the view model
 * constructor.
 */
package com.zalrobex.speedtest.ui.screen.welcome;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Keeps the provider unresolved until get runs.
   */
  public WelcomeViewModel_Factory(Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // A new view model is created on each call. Whether the analytics repository is shared depends
    // on the provider's scope.
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static WelcomeViewModel_Factory create(
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new WelcomeViewModel_Factory(analyticsRepositoryProvider);
  }

  public static WelcomeViewModel newInstance(FirebaseAnalyticsRepository analyticsRepository) {
    return new WelcomeViewModel(analyticsRepository);
  }
}
