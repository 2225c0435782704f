/*
 * Groups two nested holders for OverlayViewModel: an abstract binds method that accepts it as a
 * ViewModel, and a KeyModule whose provide method always returns true.
 */
package com.zalrobex.speedtest.ui.screen.overlay;

import androidx.lifecycle.ViewModel;

public final class OverlayViewModel_HiltModules {
  private OverlayViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(OverlayViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
