/*
 * Supplies a Gson instance from SystemModule.INSTANCE.provideGson, which takes no arguments. With
 * no fields to hold, the factory is shared: create returns the single instance that InstanceHolder
 * creates lazily.
 */
package com.zalrobex.speedtest.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SystemModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static SystemModule_ProvideGsonFactory create() {
    return InstanceHolder.getInstance();
  }

  public static Gson provideGson() {
    // A null Gson from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideGson());
  }

  public static final class InstanceHolder {
    private static final SystemModule_ProvideGsonFactory INSTANCE = new SystemModule_ProvideGsonFactory();

    private InstanceHolder() {}

    public static SystemModule_ProvideGsonFactory getInstance() {
      return INSTANCE;
    }
  }
}
