/*
 * Builds NetworkRepositoryImpl objects from providers of WifiManager, ConnectivityManager and
 * ResourcesProvider. A factory made by create stores the three providers. Its get method resolves
 * them in that order and forwards them to newInstance, which calls the NetworkRepositoryImpl
 * constructor. Every get call yields a distinct object, since this factory caches nothing itself.
 */
package com.zalrobex.speedtest.data.implementation;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.zalrobex.speedtest.data.data.ResourcesProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkRepositoryImpl_Factory implements Factory<NetworkRepositoryImpl> {
  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  /**
   * Although named resourcesProvider, this field holds a Provider that wraps a ResourcesProvider.
   * Its get must be called to obtain the ResourcesProvider handed to the constructor.
   */
  private final Provider<ResourcesProvider> resourcesProvider;

  public NetworkRepositoryImpl_Factory(Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ResourcesProvider> resourcesProvider) {
    this.wifiManagerProvider = wifiManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public NetworkRepositoryImpl get() {
    return newInstance(wifiManagerProvider.get(), connectivityManagerProvider.get(), resourcesProvider.get());
  }

  public static NetworkRepositoryImpl_Factory create(Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ResourcesProvider> resourcesProvider) {
    return new NetworkRepositoryImpl_Factory(wifiManagerProvider, connectivityManagerProvider, resourcesProvider);
  }

  public static NetworkRepositoryImpl newInstance(WifiManager wifiManager,
      ConnectivityManager connectivityManager, ResourcesProvider resourcesProvider) {
    return new NetworkRepositoryImpl(wifiManager, connectivityManager, resourcesProvider);
  }
}
