/*
 * Groups two nested holders for OverlayScreenViewModel: an abstract binds method that accepts it
 * as a ViewModel, and a KeyModule whose provide method always returns true.
 */
package com.zalrobex.speedtest.ui.screen.overlay;

import androidx.lifecycle.ViewModel;

public final class OverlayScreenViewModel_HiltModules {
  private OverlayScreenViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(OverlayScreenViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
