/*
 * Supplies RatingViewModel objects through Dagger's Factory interface. The factory holds one
 * provider and reads the PreferencesRepository from it only when get() is called.
 */
package com.zalrobex.speedtest.ui.screen.internetrating;

import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingViewModel_Factory implements Factory<RatingViewModel> {
  /**
   * Raw Provider type, so nothing at compile time checks what it yields; only the cast in get()
   * does.
   */
  private final Provider preferencesRepositoryProvider;

  public RatingViewModel_Factory(Provider preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public RatingViewModel get() {
    // Builds a new view model on every call; a provider returning anything but a
    // PreferencesRepository throws ClassCastException here.
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get());
  }

  public static RatingViewModel_Factory create(
      Provider preferencesRepositoryProvider) {
    return new RatingViewModel_Factory(preferencesRepositoryProvider);
  }

  public static RatingViewModel newInstance(PreferencesRepository preferencesRepository) {
    return new RatingViewModel(preferencesRepository);
  }
}
