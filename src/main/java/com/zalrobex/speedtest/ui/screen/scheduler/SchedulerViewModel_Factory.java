/*
 * Builds SchedulerViewModel objects for Dagger from three providers: preferences, the WorkManager
 * scheduler repository and analytics. The constructor and create only store the providers. get
 * resolves all three each time it runs and hands them to newInstance, which calls the view model
 * constructor directly. Callers that already hold the three dependencies can call newInstance
 * without any providers.
 */
package com.zalrobex.speedtest.ui.screen.scheduler;

import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SchedulerViewModel_Factory implements Factory<SchedulerViewModel> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider;

  private final Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider;

  /**
   * Stores the providers without calling them, so a failing dependency only shows up when get
   * runs.
   */
  public SchedulerViewModel_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.workManagerSchedulerRepositoryProvider = workManagerSchedulerRepositoryProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  @Override
  public SchedulerViewModel get() {
    // Every call queries each provider again, so whether view models share dependencies depends on
    // how each provider is scoped. The argument order must match the SchedulerViewModel
    // constructor.
    return newInstance(preferencesRepositoryProvider.get(), workManagerSchedulerRepositoryProvider.get(), analyticsRepositoryProvider.get());
  }

  /**
   * Static entry point that behaves exactly like the public constructor.
   */
  public static SchedulerViewModel_Factory create(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider,
      Provider<FirebaseAnalyticsRepository> analyticsRepositoryProvider) {
    return new SchedulerViewModel_Factory(preferencesRepositoryProvider, workManagerSchedulerRepositoryProvider, analyticsRepositoryProvider);
  }

  public static SchedulerViewModel newInstance(PreferencesRepository preferencesRepository,
      WorkManagerSchedulerRepository workManagerSchedulerRepository,
      FirebaseAnalyticsRepository analyticsRepository) {
    return new SchedulerViewModel(preferencesRepository, workManagerSchedulerRepository, analyticsRepository);
  }
}
