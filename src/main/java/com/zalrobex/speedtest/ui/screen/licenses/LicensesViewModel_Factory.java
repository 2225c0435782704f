/*
 * Builds LicensesViewModel objects through Dagger's Factory interface. With no dependencies to
 * hold, one shared factory from InstanceHolder serves every caller.
 */
package com.zalrobex.speedtest.ui.screen.licenses;

import dagger.internal.Factory;

public final class LicensesViewModel_Factory implements Factory<LicensesViewModel> {
  @Override
  public LicensesViewModel get() {
    // Each call returns a fresh view model, never a cached one.
    return newInstance();
  }

  public static LicensesViewModel_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static LicensesViewModel newInstance() {
    return new LicensesViewModel();
  }

  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, which the JVM's class-initialisation rules run
     * exactly once per class loader.
     */
    private static final LicensesViewModel_Factory INSTANCE = new LicensesViewModel_Factory();

    private InstanceHolder() {
    }

    public static LicensesViewModel_Factory getInstance() {
      return INSTANCE;
    }
  }
}
