/*
 * Exposes KeyModule.provide as a Factory: get boxes the true value that provide returns, and
 * create returns one shared instance kept in InstanceHolder. Java builds the holder's static field
 * when InstanceHolder is first initialized, so the shared instance needs no locking.
 */
package com.zalrobex.speedtest.ui.navigation;

import dagger.internal.Factory;

public final class NavigationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    @Override
    public Boolean get() {
        return provide();
    }

    public static NavigationViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.instance();
    }

    public static boolean provide() {
        return NavigationViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        private static final NavigationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavigationViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }

        public static NavigationViewModel_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }
    }
}
