/*
 * Supplies a WifiManager by resolving a Context and handing it to
 * SystemModule.INSTANCE.provideWifiManager; get and the static provideWifiManager share this path.
 * The value passes through checkNotNullFromProvides, which throws NullPointerException if the
 * module yields null.
 */
package com.zalrobex.speedtest.di;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideWifiManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    return provideWifiManager(contextProvider.get());
  }

  /**
   * Each call allocates a new factory around the given Context provider.
   */
  public static SystemModule_ProvideWifiManagerFactory create(Provider<Context> contextProvider) {
    return new SystemModule_ProvideWifiManagerFactory(contextProvider);
  }

  public static WifiManager provideWifiManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideWifiManager(context));
  }
}
