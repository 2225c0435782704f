/*
 * Supplies a TelephonyManager from SystemModule.INSTANCE.provideTelephonyManager, given a Context
 * taken from the stored provider. The create method wraps that provider in a new factory, and get
 * resolves it per call. The static provideTelephonyManager applies the non-null check on every
 * path.
 */
package com.zalrobex.speedtest.di;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideTelephonyManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TelephonyManager get() {
    // Each get makes one Context lookup and one module call.
    return provideTelephonyManager(contextProvider.get());
  }

  public static SystemModule_ProvideTelephonyManagerFactory create(
      Provider<Context> contextProvider) {
    return new SystemModule_ProvideTelephonyManagerFactory(contextProvider);
  }

  public static TelephonyManager provideTelephonyManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideTelephonyManager(context));
  }
}
