/*
 * Builds SdkCrashManagerWrapper instances from a Context supplied by a Provider: create wraps the
 * provider, and each get call asks the provider for a Context and passes it to newInstance, so
 * every call constructs a new wrapper.
 */
package com.zalrobex.speedtest.sdk;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SdkCrashManagerWrapper_Factory implements Factory {
    private final Provider contextProvider;

    public SdkCrashManagerWrapper_Factory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public SdkCrashManagerWrapper get() {
        return newInstance((Context) contextProvider.get());
    }

    public static SdkCrashManagerWrapper_Factory create(Provider contextProvider) {
        return new SdkCrashManagerWrapper_Factory(contextProvider);
    }

    public static SdkCrashManagerWrapper newInstance(Context context) {
        return new SdkCrashManagerWrapper(context);
    }
}
