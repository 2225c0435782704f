/*
 * Dagger factory for WorkManagerSchedulerRepositoryImpl: get resolves a WorkManager from its
 * provider and passes it to the constructor through newInstance. Each get call builds a new
 * instance.
 */
package com.zalrobex.speedtest.common.service;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkManagerSchedulerRepositoryImpl_Factory implements Factory<WorkManagerSchedulerRepositoryImpl> {
  private final Provider<WorkManager> workManagerProvider;

  public WorkManagerSchedulerRepositoryImpl_Factory(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public WorkManagerSchedulerRepositoryImpl get() {
    return newInstance(workManagerProvider.get());
  }

  public static WorkManagerSchedulerRepositoryImpl_Factory create(
      Provider<WorkManager> workManagerProvider) {
    return new WorkManagerSchedulerRepositoryImpl_Factory(workManagerProvider);
  }

  /**
   * Creates the repository from a WorkManager already in hand, bypassing the provider.
   */
  public static WorkManagerSchedulerRepositoryImpl newInstance(WorkManager workManager) {
    return new WorkManagerSchedulerRepositoryImpl(workManager);
  }
}
