/*
 * Exposes TermsAndConditionsViewModel's KeyModule flag as a Dagger Factory of Boolean whose get
 * always returns true. create never builds a new factory. It returns the single instance kept in
 * InstanceHolder.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions;

import dagger.internal.Factory;

public final class TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is boxed via Boolean.valueOf, yielding the shared Boolean.TRUE.
    return provide();
  }

  public static TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return TermsAndConditionsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created during class initialization, which the JVM runs once on first use, so all callers
     * share it.
     */
    private static final TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
