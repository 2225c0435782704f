/*
 * Builds TermsAndConditionsViewModel objects for Dagger from a preferences provider and an
 * analytics provider. The constructor and create keep the providers unresolved. get resolves both
 * and passes them to newInstance, which invokes the view model constructor. newInstance also works
 * on its own when both dependencies are already built.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TermsAndConditionsViewModel_Factory implements Factory<TermsAndConditionsViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public TermsAndConditionsViewModel_Factory(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public TermsAndConditionsViewModel get() {
    // Both providers are queried on every call, preferences first and then analytics, matching the
    // constructor's parameter order.
    return newInstance(preferencesRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  /**
   * Same result as the public constructor, offered as a static factory method.
   */
  public static TermsAndConditionsViewModel_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new TermsAndConditionsViewModel_Factory(preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  public static TermsAndConditionsViewModel newInstance(
      PreferencesRepository preferencesRepository, FirebaseAnalyticsRepository analyticsRepository) {
    return new TermsAndConditionsViewModel(preferencesRepository, analyticsRepository);
  }
}
