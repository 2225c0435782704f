/*
 * Connects OverlayService to Dagger/Hilt. onCreate calls inject, which takes the component from a
 * lazily created ServiceComponentManager and casts it to OverlayService_GeneratedInjector to set
 * the service's fields. generatedComponent and inject share that one manager.
 */
package com.zalrobex.speedtest.common.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OverlayService extends Service implements GeneratedComponentManagerHolder {
  // Generated component holder state.
  private volatile dagger.hilt.android.internal.managers.ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the volatile read skips the lock once the manager exists, and the
   * re-check under the lock keeps two threads from each building a manager.
   */
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  // Injects the service's dependencies only once.
  public void inject() {
    if (!injected) {
      injected = true;
      ((OverlayService_GeneratedInjector) generatedComponent()).injectOverlayService(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
