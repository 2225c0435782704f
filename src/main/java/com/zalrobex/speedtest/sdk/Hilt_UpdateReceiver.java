/*
 * Injects an UpdateReceiver once, on its first broadcast: onReceive calls inject, which fetches
 * the component for the Context from BroadcastReceiverComponentManager and passes this instance to
 * injectUpdateReceiver. A volatile flag, checked before and inside the lock, lets later broadcasts
 * skip injection.
 */
package com.zalrobex.speedtest.sdk;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class Hilt_UpdateReceiver extends BroadcastReceiver  {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    public void inject(Context context) {
        if (!injected) {
            synchronized (injectedLock) {
                if (!injected) {
                    ((UpdateReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .injectUpdateReceiver((UpdateReceiver) UnsafeCasts.unsafeCast(this));

                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A subclass that overrides onReceive must call this first, or its injected fields stay
        // unset.
        inject(context);
    }
}
