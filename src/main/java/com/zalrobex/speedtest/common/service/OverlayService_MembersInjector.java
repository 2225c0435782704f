/*
 * Sets four fields of an OverlayService: the test controller and the network, preferences and
 * analytics repositories. The providers for them are held from construction. injectMembers asks
 * each provider for a value in a fixed order and passes it to a static setter. The setters can
 * also be called directly with values already in hand. They assign the fields directly, so those
 * fields must be visible within this package.
 */
package com.zalrobex.speedtest.common.service;

import com.zalrobex.speedtest.common.controller.TestController;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OverlayService_MembersInjector implements MembersInjector<OverlayService> {
  /**
   * The providers stay unresolved until injectMembers runs.
   */
  private final Provider<TestController> testControllerProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public OverlayService_MembersInjector(Provider<TestController> testControllerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.testControllerProvider = testControllerProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  /**
   * Static factory matching the constructor; it keeps the providers and calls none of them.
   */
  public static MembersInjector<OverlayService> create(
      Provider<TestController> testControllerProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new OverlayService_MembersInjector(testControllerProvider, networkRepositoryProvider, preferencesRepositoryProvider, analyticsRepositoryProvider);
  }

  @Override
  public void injectMembers(OverlayService instance) {
    // Each provider is asked again on every injectMembers call, so whether two services share an
    // instance depends on how that provider is scoped.
    injectTestController(instance, testControllerProvider.get());
    injectNetworkRepository(instance, networkRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectAnalyticsRepository(instance, analyticsRepositoryProvider.get());
  }

  /**
   * Assigns without a null check, so a null value is stored as given.
   */
  public static void injectTestController(OverlayService instance, TestController testController) {
    instance.testController = testController;
  }

  public static void injectNetworkRepository(OverlayService instance,
      NetworkRepository networkRepository) {
    instance.networkRepository = networkRepository;
  }

  public static void injectPreferencesRepository(OverlayService instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectAnalyticsRepository(OverlayService instance,
      FirebaseAnalyticsRepository analyticsRepository) {
    instance.analyticsRepository = analyticsRepository;
  }
}
