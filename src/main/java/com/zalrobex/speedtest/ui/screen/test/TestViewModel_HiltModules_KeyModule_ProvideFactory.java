/*
 * Adapts TestViewModel's KeyModule.provide to a Dagger Factory of Boolean, so get always returns
 * true. create returns the one instance held in InstanceHolder.
 */
package com.zalrobex.speedtest.ui.screen.test;

import dagger.internal.Factory;

public final class TestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxing true goes through Boolean.valueOf and returns the cached Boolean.TRUE.
    return provide();
  }

  public static TestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return TestViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once when the JVM first initializes InstanceHolder and reused afterwards.
     */
    private static final TestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TestViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static TestViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
