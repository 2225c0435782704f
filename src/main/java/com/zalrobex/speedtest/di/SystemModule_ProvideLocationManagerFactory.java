/*
 * Supplies a LocationManager by resolving a Context and passing it to
 * SystemModule.INSTANCE.provideLocationManager. The value goes through checkNotNullFromProvides. A
 * null from the module therefore surfaces here as a NullPointerException rather than later in a
 * consumer.
 */
package com.zalrobex.speedtest.di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  public SystemModule_ProvideLocationManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    // Called afresh each time, so the module method runs on every get.
    return provideLocationManager(contextProvider.get());
  }

  public static SystemModule_ProvideLocationManagerFactory create(
      Provider<Context> contextProvider) {
    return new SystemModule_ProvideLocationManagerFactory(contextProvider);
  }

  public static LocationManager provideLocationManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemModule.INSTANCE.provideLocationManager(context));
  }
}
