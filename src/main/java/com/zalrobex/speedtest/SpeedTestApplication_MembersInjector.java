/*
 * Fills three fields of a SpeedTestApplication instance (worker factory, analytics repository and
 * preferences repository) from providers held since construction. injectMembers asks each provider
 * for a value at injection time, not when the injector is built, and writes the values straight
 * into the instance's fields in a fixed order. The static inject methods make the same assignments
 * one at a time without an injector object.
 */
package com.zalrobex.speedtest;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import androidx.hilt.work.HiltWorkerFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpeedTestApplication_MembersInjector implements MembersInjector<SpeedTestApplication> {
  /**
   * Providers are stored unresolved, so each get() runs only when injectMembers is called.
   */
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public SpeedTestApplication_MembersInjector(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static MembersInjector<SpeedTestApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    // Static equivalent of the constructor, taking the providers in the same order.
    return new SpeedTestApplication_MembersInjector(workerFactoryProvider, analyticsRepositoryProvider, preferencesRepositoryProvider);
  }

  @Override
  public void injectMembers(SpeedTestApplication instance) {
    // The order is worker factory, then analytics, then preferences; if a get() throws, the
    // earlier fields are already set and the later ones are not.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAnalyticsRepository(instance, analyticsRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectAnalyticsRepository(SpeedTestApplication instance,
      FirebaseAnalyticsRepository analyticsRepository) {
    // Plain field write with no null check, so a null argument leaves the field null.
    instance.analyticsRepository = analyticsRepository;
  }

  public static void injectPreferencesRepository(SpeedTestApplication instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWorkerFactory(SpeedTestApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
