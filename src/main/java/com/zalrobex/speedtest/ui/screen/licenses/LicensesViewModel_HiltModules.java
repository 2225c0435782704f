/*
 * Groups two nested holders for LicensesViewModel: an abstract binds method that accepts it as a
 * ViewModel, and a KeyModule whose provide method always returns true.
 */
package com.zalrobex.speedtest.ui.screen.licenses;

import androidx.lifecycle.ViewModel;

public final class LicensesViewModel_HiltModules {
  private LicensesViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(LicensesViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
