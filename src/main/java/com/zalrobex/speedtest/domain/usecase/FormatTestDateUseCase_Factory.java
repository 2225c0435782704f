/*
 * Dagger factory for a use case with no dependencies, creating a new instance per get.
 */
package com.zalrobex.speedtest.domain.usecase;

import dagger.internal.Factory;

public final class FormatTestDateUseCase_Factory implements Factory<FormatTestDateUseCase> {
  @Override
  public FormatTestDateUseCase get() {
    return newInstance();
  }

  public static FormatTestDateUseCase_Factory create() {
    return FormatTestDateUseCase_Factory.InstanceHolder.INSTANCE;
  }

  public static FormatTestDateUseCase newInstance() {
    return new FormatTestDateUseCase();
  }

  /**
   * The holder class is initialized on the first access to INSTANCE, so the JVM creates the shared
   * factory once and only when needed.
   */
  public static final class InstanceHolder {
    private static final FormatTestDateUseCase_Factory INSTANCE = new FormatTestDateUseCase_Factory();

    private InstanceHolder() {
    }
  }
}
