/*
 * Dependency-free Dagger factory: get builds a new use case, and create returns a single shared
 * factory.
 */
package com.zalrobex.speedtest.domain.usecase;

import dagger.internal.Factory;

public final class FormatValueUseCase_Factory implements Factory<FormatValueUseCase> {
  @Override
  public FormatValueUseCase get() {
    return newInstance();
  }

  public static FormatValueUseCase_Factory create() {
    return FormatValueUseCase_Factory.InstanceHolder.INSTANCE;
  }

  public static FormatValueUseCase newInstance() {
    return new FormatValueUseCase();
  }

  /**
   * The shared factory is created lazily and only once, through JVM class initialization on first
   * access.
   */
  public static final class InstanceHolder {
    private static final FormatValueUseCase_Factory INSTANCE = new FormatValueUseCase_Factory();

    private InstanceHolder() {
    }
  }
}
