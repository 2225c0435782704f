/*
 * Dagger factory that builds FormatPeriodDateUseCase from an Android Context. The Context provider
 * is kept unresolved until get, and each get builds a new use case around the Context it returns.
 */
package com.zalrobex.speedtest.domain.usecase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FormatPeriodDateUseCase_Factory implements Factory<FormatPeriodDateUseCase> {
  private final Provider<Context> contextProvider;

  @Override
  public FormatPeriodDateUseCase get() {
    return newInstance(contextProvider.get());
  }

  public FormatPeriodDateUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static FormatPeriodDateUseCase_Factory create(Provider<Context> contextProvider) {
    return new FormatPeriodDateUseCase_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold a Context.
   */
  public static FormatPeriodDateUseCase newInstance(Context context) {
    return new FormatPeriodDateUseCase(context);
  }
}
