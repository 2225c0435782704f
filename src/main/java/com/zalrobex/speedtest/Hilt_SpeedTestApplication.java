/*
 * Application base that owns the app-wide dependency component and fills the application's own
 * injected fields once at startup. The component manager is created along with the instance and
 * keeps the supplier that builds the component. generatedComponent() reaches the component through
 * componentManager(), and hiltInternalInject casts it to the application injector type before
 * handing it this instance.
 */
package com.zalrobex.speedtest;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SpeedTestApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards against a second injection if hiltInternalInject is called again; it is only ever set,
   * never reset.
   */
  private boolean injected = false;

  /**
   * The singleton component is built on the first generatedComponent() call, with this
   * application as the context that the graph hands out.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerSpeedTestApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_SpeedTestApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Fields are injected before super.onCreate, so SpeedTestApplication.onCreate already sees them.
   */
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before the injection call, so if injection throws, a later call will not
      // retry it.
      injected = true;
      ((SpeedTestApplication_GeneratedInjector) generatedComponent()).injectSpeedTestApplication(UnsafeCasts.<SpeedTestApplication>unsafeCast(this));
    }
  }
}
