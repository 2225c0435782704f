/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get always yields true. create
 * returns one shared factory held in InstanceHolder.
 */
package com.zalrobex.speedtest.ui.screen.scheduler;

import dagger.internal.Factory;

public final class SchedulerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing goes through Boolean.valueOf, which returns the cached Boolean.TRUE, so no new
    // object is created per call.
    return provide();
  }

  public static SchedulerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SchedulerViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this class once, on first access, so every create call returns this same
     * object.
     */
    private static final SchedulerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SchedulerViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static SchedulerViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
