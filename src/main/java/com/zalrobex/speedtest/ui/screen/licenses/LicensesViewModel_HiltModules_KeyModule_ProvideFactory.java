/*
 * Exposes LicensesViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of Boolean. The
 * factory keeps no state, so every create() call hands back one shared instance.
 */
package com.zalrobex.speedtest.ui.screen.licenses;

import dagger.internal.Factory;

public final class LicensesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive true from provide() into a Boolean.
    return provide();
  }

  public static LicensesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LicensesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialised, which happens on the first create() call;
     * JVM class initialisation makes that happen once, even across threads.
     */
    private static final LicensesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LicensesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static LicensesViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
