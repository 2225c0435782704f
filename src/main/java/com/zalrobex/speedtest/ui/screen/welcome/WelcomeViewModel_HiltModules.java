/*
 * Holds two nested modules for WelcomeViewModel. KeyModule returns a constant true. BindsModule
 * binds WelcomeViewModel as a ViewModel.
 */
package com.zalrobex.speedtest.ui.screen.welcome;

import androidx.lifecycle.ViewModel;

public final class WelcomeViewModel_HiltModules {
  private WelcomeViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(WelcomeViewModel vm);
  }
}
