/*
 * Supplies an androidx WorkManager from SystemModule.INSTANCE.provideWorkManager, using an
 * injected Context. The factory keeps only the Context provider, so each get resolves it and calls
 * the module again. The static provideWorkManager rejects a null result with NullPointerException.
 */
package com.zalrobex.speedtest.di;

import androidx.work.WorkManager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  /**
   * Static entry point that wraps a Context provider in a new factory.
   */
  public static SystemModule_ProvideWorkManagerFactory create(Provider<Context> contextProvider) {
    return new SystemModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideWorkManager(context));
  }
}
