package com.zalrobex.speedtest.ui.screen.scheduler;

import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import d6.b_2;

import e6.a_2;

/**
 * Builds a new SchedulerViewModel on every get(). The three held sources are not resolved until
 * that call.
 */
public final class SchedulerViewModel_Factory implements b_2<SchedulerViewModel> {
  private final a_2<PreferencesRepository> preferencesRepositoryProvider;

  private final a_2<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider;

  private final a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  public SchedulerViewModel_Factory(a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.workManagerSchedulerRepositoryProvider = workManagerSchedulerRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public SchedulerViewModel get() {
    // Each source's get() runs in constructor order, preferences first, so any side effect of
    // resolving follows that order.
    return newInstance(preferencesRepositoryProvider.get(), workManagerSchedulerRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  public static SchedulerViewModel_Factory create(a_2<PreferencesRepository> preferencesRepositoryProvider,
      a_2<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider,
      a_2<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    // Returns a fresh factory on every call, unlike the shared InstanceHolder factories.
    return new SchedulerViewModel_Factory(preferencesRepositoryProvider, workManagerSchedulerRepositoryProvider, analyticsRepositoryProvider);
  }

  /**
   * Static path that skips the held sources, for callers that already have all three repositories.
   */
  public static SchedulerViewModel newInstance(PreferencesRepository preferencesRepository,
      WorkManagerSchedulerRepository workManagerSchedulerRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    return new SchedulerViewModel(preferencesRepository, workManagerSchedulerRepository, analyticsRepository);
  }
}
