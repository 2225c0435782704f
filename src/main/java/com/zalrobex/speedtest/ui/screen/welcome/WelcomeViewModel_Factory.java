package com.zalrobex.speedtest.ui.screen.welcome;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;

import d6.b_2;

import e6.a_2;

/**
 * Builds a new WelcomeViewModel on every get(). Analytics is its only dependency.
 */
public final class WelcomeViewModel_Factory implements b_2<WelcomeViewModel> {
  private final a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public WelcomeViewModel_Factory(a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public WelcomeViewModel get() {
    return newInstance(analyticsRepositoryProvider.get());
  }

  public static WelcomeViewModel_Factory create(
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new WelcomeViewModel_Factory(analyticsRepositoryProvider);
  }

  /**
   * Static path for a caller that already has the analytics repository.
   */
  public static WelcomeViewModel newInstance(FirebaseAnalyticsRepository analyticsRepository) {
    return new WelcomeViewModel(analyticsRepository);
  }
}
