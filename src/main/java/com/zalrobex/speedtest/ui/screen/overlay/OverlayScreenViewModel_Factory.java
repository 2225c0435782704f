package com.zalrobex.speedtest.ui.screen.overlay;

import android.content.Context;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;

import e6.a_2;

public final class OverlayScreenViewModel_Factory implements Factory<OverlayScreenViewModel> {
  private final a_2 contextProvider;

  private final a_2 analyticsRepositoryProvider;

  private final a_2 preferencesRepositoryProvider;

  /**
   * Parameter order must match create() and get(): context, analytics, preferences. Swapping two
   * sources of the same declared type compiles, but get() then fails with ClassCastException.
   */
  public OverlayScreenViewModel_Factory(a_2 contextProvider,
      a_2 analyticsRepositoryProvider,
      a_2 preferencesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public OverlayScreenViewModel get() {
    // Resolves all three dependencies on every call, in argument order, so each call produces a
    // new OverlayScreenViewModel.
    return newInstance((Context) contextProvider.get(), (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get());
  }

  public static OverlayScreenViewModel_Factory create(a_2 contextProvider,
      a_2 analyticsRepositoryProvider,
      a_2 preferencesRepositoryProvider) {
    return new OverlayScreenViewModel_Factory(contextProvider, analyticsRepositoryProvider, preferencesRepositoryProvider);
  }

  public static OverlayScreenViewModel newInstance(Context context,
      FirebaseAnalyticsRepository analyticsRepository,
      PreferencesRepository preferencesRepository) {
    return new OverlayScreenViewModel(context, analyticsRepository, preferencesRepository);
  }
}
