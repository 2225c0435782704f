/*
 * Implements the SchedulerWorker assisted factory by passing the run-time context and parameters
 * on to SchedulerWorker_Factory, which adds the injected dependencies.
 */
package com.zalrobex.speedtest.common.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SchedulerWorker_AssistedFactory_Impl implements SchedulerWorker_AssistedFactory {
  private final SchedulerWorker_Factory delegateFactory;

  public SchedulerWorker_AssistedFactory_Impl(SchedulerWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SchedulerWorker create(Context appContext, WorkerParameters workerParams) {
    // The delegate resolves the preferences repository and test controller from its providers on
    // each call.
    return delegateFactory.get(appContext, workerParams);
  }

  /**
   * Both static methods wrap one new instance in InstanceFactory, so the returned provider gives
   * back that same object each time. They differ only in the Provider type they return.
   */
  public static Provider<SchedulerWorker_AssistedFactory> create(
      SchedulerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SchedulerWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SchedulerWorker_AssistedFactory> createFactoryProvider(
      SchedulerWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SchedulerWorker_AssistedFactory_Impl(delegateFactory));
  }
}
