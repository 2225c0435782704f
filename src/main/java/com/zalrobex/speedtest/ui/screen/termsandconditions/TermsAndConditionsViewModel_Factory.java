package com.zalrobex.speedtest.ui.screen.termsandconditions;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import d6.b_2;

import e6.a_2;

/**
 * Each get() builds a new TermsAndConditionsViewModel from the two held sources.
 */
public final class TermsAndConditionsViewModel_Factory implements b_2<TermsAndConditionsViewModel> {
  private final a_2<PreferencesRepository> preferencesRepositoryProvider;

  private final a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public TermsAndConditionsViewModel_Factory(
      a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public TermsAndConditionsViewModel get() {
    // Preferences are resolved before analytics, matching the constructor's parameter order.
    return newInstance(preferencesRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static TermsAndConditionsViewModel_Factory create(
      a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new TermsAndConditionsViewModel_Factory(preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * Static path for callers that already have both repositories, skipping the held sources.
   */
  public static TermsAndConditionsViewModel newInstance(
      PreferencesRepository preferencesRepository, FirebaseAnalyticsRepository analyticsRepository) {
    return new TermsAndConditionsViewModel(preferencesRepository, analyticsRepository);
  }
}
