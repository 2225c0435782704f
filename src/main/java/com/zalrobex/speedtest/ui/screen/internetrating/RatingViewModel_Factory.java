package com.zalrobex.speedtest.ui.screen.internetrating;

import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;

import e6.a_2;

/**
 * Stores the dependency source only; nothing is resolved until get().
 */
public final class RatingViewModel_Factory implements Factory<RatingViewModel> {
  private final a_2 preferencesRepositoryProvider;

  public RatingViewModel_Factory(a_2 preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public RatingViewModel get() {
    // Every call yields a new view model; a dependency of the wrong type fails here with
    // ClassCastException.
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get());
  }

  public static RatingViewModel_Factory create(
      a_2 preferencesRepositoryProvider) {
    return new RatingViewModel_Factory(preferencesRepositoryProvider);
  }

  public static RatingViewModel newInstance(PreferencesRepository preferencesRepository) {
    return new RatingViewModel(preferencesRepository);
  }
}
