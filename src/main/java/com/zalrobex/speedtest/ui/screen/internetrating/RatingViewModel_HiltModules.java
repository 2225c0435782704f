/*
 * Groups two nested holders for RatingViewModel: an abstract binds method that accepts it as a
 * ViewModel, and a KeyModule whose provide method always returns true.
 */
package com.zalrobex.speedtest.ui.screen.internetrating;

import androidx.lifecycle.ViewModel;

public final class RatingViewModel_HiltModules {
  private RatingViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(RatingViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
