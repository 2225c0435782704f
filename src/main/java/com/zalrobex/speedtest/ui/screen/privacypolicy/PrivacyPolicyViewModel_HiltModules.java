/*
 * Groups two nested holders for PrivacyPolicyViewModel: an abstract binds method that accepts it
 * as a ViewModel, and a KeyModule whose provide method always returns true.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy;

import androidx.lifecycle.ViewModel;

public final class PrivacyPolicyViewModel_HiltModules {
  private PrivacyPolicyViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(PrivacyPolicyViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
