package com.zalrobex.speedtest.sdk;

import android.content.Context;

import d6.b_2;

import e6.a_2;

public final class SdkCrashManagerWrapper_Factory implements b_2 {
    private final a_2 contextProvider;

    public SdkCrashManagerWrapper_Factory(a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SdkCrashManagerWrapper get() {
        // Each call builds a new wrapper and caches nothing, so anyone needing one shared instance
        // must hold it.
        return newInstance((Context) contextProvider.get());
    }

    public static SdkCrashManagerWrapper_Factory create(a_2 contextProvider) {
        return new SdkCrashManagerWrapper_Factory(contextProvider);
    }

    public static SdkCrashManagerWrapper newInstance(Context context) {
        return new SdkCrashManagerWrapper(context);
    }
}
