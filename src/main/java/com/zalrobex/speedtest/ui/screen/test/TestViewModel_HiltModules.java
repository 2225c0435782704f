/*
 * Contains two nested modules for TestViewModel. KeyModule yields a constant true. BindsModule
 * maps TestViewModel onto the ViewModel type.
 */
package com.zalrobex.speedtest.ui.screen.test;

import androidx.lifecycle.ViewModel;

public final class TestViewModel_HiltModules {
  private TestViewModel_HiltModules() {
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

    public abstract ViewModel binds(TestViewModel vm);
  }
}
