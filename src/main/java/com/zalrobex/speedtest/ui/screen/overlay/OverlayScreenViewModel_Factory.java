/*
 * Builds OverlayScreenViewModel objects for Dagger from three providers: context, analytics
 * repository and preferences repository. The constructor only stores the providers. Each get()
 * reads all three, casts them and hands them to newInstance, which passes them to the view model's
 * constructor in that order.
 */
package com.zalrobex.speedtest.ui.screen.overlay;

import android.content.Context;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayScreenViewModel_Factory implements Factory<OverlayScreenViewModel> {
  /**
   * Raw Provider fields: nothing at compile time ties each field to its type, so a mismatch shows
   * up only as a ClassCastException in get().
   */
  private final Provider contextProvider;

  private final Provider analyticsRepositoryProvider;

  private final Provider preferencesRepositoryProvider;

  public OverlayScreenViewModel_Factory(Provider contextProvider,
      Provider analyticsRepositoryProvider,
      Provider preferencesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public OverlayScreenViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: context,
    // then analytics, then preferences.
    return newInstance((Context) contextProvider.get(), (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get());
  }

  public static OverlayScreenViewModel_Factory create(Provider contextProvider,
      Provider analyticsRepositoryProvider,
      Provider preferencesRepositoryProvider) {
    // Providers are matched by position; since all three share the raw Provider type, swapping two
    // of them here would still compile.
    return new OverlayScreenViewModel_Factory(contextProvider, analyticsRepositoryProvider, preferencesRepositoryProvider);
  }

  public static OverlayScreenViewModel newInstance(Context context,
      FirebaseAnalyticsRepository analyticsRepository,
      PreferencesRepository preferencesRepository) {
    return new OverlayScreenViewModel(context, analyticsRepository, preferencesRepository);
  }
}
