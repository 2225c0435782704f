/*
 * Builds SchedulerWorker instances by combining the context and WorkerParameters given at call
 * time with a preferences repository and test controller taken from providers. It has no
 * no-argument get, because the context and parameters must be passed in;
 * SchedulerWorker_AssistedFactory_Impl supplies them.
 */
package com.zalrobex.speedtest.common.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zalrobex.speedtest.common.controller.TestController;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import javax.inject.Provider;

public final class SchedulerWorker_Factory {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<TestController> testControllerProvider;

  public SchedulerWorker_Factory(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<TestController> testControllerProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.testControllerProvider = testControllerProvider;
  }

  public static SchedulerWorker_Factory create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<TestController> testControllerProvider) {
    return new SchedulerWorker_Factory(preferencesRepositoryProvider, testControllerProvider);
  }

  /**
   * Builds a worker from values already in hand, without calling any provider.
   */
  public static SchedulerWorker newInstance(Context appContext, WorkerParameters workerParams,
      PreferencesRepository preferencesRepository, TestController testController) {
    return new SchedulerWorker(appContext, workerParams, preferencesRepository, testController);
  }

  public SchedulerWorker get(Context appContext, WorkerParameters workerParams) {
    // Arguments go in constructor order: context, parameters, preferences, controller.
    return newInstance(appContext, workerParams, preferencesRepositoryProvider.get(), testControllerProvider.get());
  }
}
