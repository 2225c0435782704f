/*
 * Builds OverlayViewModel objects for Dagger from four providers: test controller, network
 * repository, preferences repository and analytics repository. The constructor only stores them.
 * Each get() queries all four, casts the results and passes them to newInstance, which calls the
 * view model's constructor with the arguments in that same order. The four provider fields are
 * never reassigned, so one factory can be asked for any number of view models.
 */
package com.zalrobex.speedtest.ui.screen.overlay;

import com.zalrobex.speedtest.common.controller.TestController;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverlayViewModel_Factory implements Factory<OverlayViewModel> {
  /**
   * Raw Provider fields carry no element type; the matching cast in get() is the only check, and a
   * wrong provider fails there with ClassCastException.
   */
  private final Provider testControllerProvider;

  private final Provider networkRepositoryProvider;

  private final Provider preferencesRepositoryProvider;

  private final Provider analyticsRepositoryProvider;

  public OverlayViewModel_Factory(Provider testControllerProvider,
      Provider networkRepositoryProvider,
      Provider preferencesRepositoryProvider,
      Provider analyticsRepositoryProvider) {
    // Nothing is read from the providers here; that happens afresh on every get() call.
    this.testControllerProvider = testControllerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public OverlayViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in order: controller,
    // network, preferences, analytics. Each call yields a new OverlayViewModel.
    return newInstance((TestController) testControllerProvider.get(), (NetworkRepository) networkRepositoryProvider.get(), (PreferencesRepository) preferencesRepositoryProvider.get(), (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
  }

  public static OverlayViewModel_Factory create(
      Provider testControllerProvider,
      Provider networkRepositoryProvider,
      Provider preferencesRepositoryProvider,
      Provider analyticsRepositoryProvider) {
    // Providers are matched by position; because all four share the raw Provider type, swapping
    // two here would still compile and fail only at get().
    return new OverlayViewModel_Factory(testControllerProvider, networkRepositoryProvider, preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  public static OverlayViewModel newInstance(TestController testController,
      NetworkRepository networkRepository, PreferencesRepository preferencesRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    // Lets a caller that already holds all four dependencies build the view model directly, with
    // no providers involved.
    return new OverlayViewModel(testController, networkRepository, preferencesRepository, analyticsRepository);
  }
}
