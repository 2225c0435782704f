/*
 * Exposes KeyModule.provide as a Factory: get boxes the true value that provide returns, and
 * create returns one shared instance kept in InstanceHolder. Java builds the holder's static field
 * when InstanceHolder is first initialized, so the shared instance needs no locking.
 */
package com.zalrobex.speedtest.ui.screen.charts;

import dagger.internal.Factory;

public final class ChartsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
    @Override
    public Boolean get() {
        return provide();
    }

    public static ChartsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.instance();
    }

    public static boolean provide() {
        return ChartsViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        private static final ChartsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChartsViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }

        public static ChartsViewModel_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }
    }
}
