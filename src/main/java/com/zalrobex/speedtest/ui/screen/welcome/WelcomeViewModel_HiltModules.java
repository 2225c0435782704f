package com.zalrobex.speedtest.ui.screen.welcome;

import h2.q_2;

public final class WelcomeViewModel_HiltModules {
  /**
   * Private constructor, so this class only groups its nested types and is never instantiated.
   */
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

    public abstract q_2 binds(WelcomeViewModel vm);
  }
}
