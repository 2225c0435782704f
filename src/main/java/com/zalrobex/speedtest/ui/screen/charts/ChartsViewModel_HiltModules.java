/*
 * Holds two nested modules for ChartsViewModel: BindsModule maps it to ViewModel through its
 * abstract binds method, and KeyModule.provide always returns true.
 */
package com.zalrobex.speedtest.ui.screen.charts;

import androidx.lifecycle.ViewModel;

public final class ChartsViewModel_HiltModules {
    private ChartsViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        public abstract ViewModel binds(ChartsViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
