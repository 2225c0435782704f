/*
 * Supplies the FirebaseRemoteConfig instance from FirebaseModule.INSTANCE.provideRemoteConfig and
 * checks the result for null. The factory takes no providers, so create hands back one shared
 * instance from InstanceHolder instead of allocating a new factory.
 */
package com.zalrobex.speedtest.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideRemoteConfig();
  }

  public static FirebaseModule_ProvideRemoteConfigFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseRemoteConfig provideRemoteConfig() {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.provideRemoteConfig());
  }

  public static final class InstanceHolder {
    private static final FirebaseModule_ProvideRemoteConfigFactory INSTANCE = new FirebaseModule_ProvideRemoteConfigFactory();

    private InstanceHolder() {}

    public static FirebaseModule_ProvideRemoteConfigFactory getInstance() {
      return INSTANCE;
    }
  }
}
