/*
 * Supplies a ConnectivityManager from SystemModule.INSTANCE.provideConnectivityManager, using an
 * injected Context. The factory holds only the Context provider, so each get call resolves the
 * Context and calls the module again. The create method builds the factory, and the static method
 * serves callers that already have a Context.
 */
package com.zalrobex.speedtest.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(contextProvider.get());
  }

  public static SystemModule_ProvideConnectivityManagerFactory create(
      Provider<Context> contextProvider) {
    return new SystemModule_ProvideConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideConnectivityManager(context));
  }
}
