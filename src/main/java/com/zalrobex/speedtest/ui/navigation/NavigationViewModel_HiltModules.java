/*
 * Holds two nested modules for NavigationViewModel: BindsModule maps it to ViewModel through its
 * abstract binds method, and KeyModule.provide always returns true.
 */
package com.zalrobex.speedtest.ui.navigation;

import androidx.lifecycle.ViewModel;

public final class NavigationViewModel_HiltModules {
    private NavigationViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(NavigationViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
