package com.zalrobex.speedtest;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

/**
 * Fills three fields of SpeedTestApplication from providers. Those fields cannot be private,
 * because this class assigns them directly.
 */
public final class SpeedTestApplication_MembersInjector implements T5.a_2<SpeedTestApplication> {
  private final e6.a_2<e2.a_2> workerFactoryProvider;

  private final e6.a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  private final e6.a_2<PreferencesRepository> preferencesRepositoryProvider;

  public SpeedTestApplication_MembersInjector(
      e6.a_2<e2.a_2> workerFactoryProvider,
      e6.a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider,
      e6.a_2<PreferencesRepository> preferencesRepositoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  public static T5.a_2<SpeedTestApplication> create(
      e6.a_2<e2.a_2> workerFactoryProvider,
      e6.a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider,
      e6.a_2<PreferencesRepository> preferencesRepositoryProvider) {
    return new SpeedTestApplication_MembersInjector(workerFactoryProvider, analyticsRepositoryProvider, preferencesRepositoryProvider);
  }

  /**
   * Calls get() on every provider each time this runs, in the order shown. If one provider throws,
   * the fields after it stay unset.
   */
  @Override
  public void injectMembers(SpeedTestApplication instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectAnalyticsRepository(instance, analyticsRepositoryProvider.get());
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
  }

  public static void injectAnalyticsRepository(SpeedTestApplication instance,
      FirebaseAnalyticsRepository analyticsRepository) {
    instance.analyticsRepository = analyticsRepository;
  }

  public static void injectPreferencesRepository(SpeedTestApplication instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectWorkerFactory(SpeedTestApplication instance, e2.a_2 workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
