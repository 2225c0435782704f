/*
 * Supplies the FirebaseAnalytics instance from FirebaseModule.INSTANCE.provideFirebaseAnalytics,
 * which needs no inputs. The factory holds no state, so create always returns one shared factory
 * kept in the nested InstanceHolder.
 */
package com.zalrobex.speedtest.di;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  @Override
  public FirebaseAnalytics get() {
    return provideFirebaseAnalytics();
  }

  public static FirebaseModule_ProvideFirebaseAnalyticsFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseAnalytics provideFirebaseAnalytics() {
    return Preconditions.checkNotNullFromProvides(FirebaseModule.INSTANCE.provideFirebaseAnalytics());
  }

  public static final class InstanceHolder {
    /**
     * The holder class is initialized on the first call to getInstance, and the JVM runs that
     * initialization once. This creates the factory lazily without any extra locking.
     */
    private static final FirebaseModule_ProvideFirebaseAnalyticsFactory INSTANCE = new FirebaseModule_ProvideFirebaseAnalyticsFactory();

    private InstanceHolder() {}

    public static FirebaseModule_ProvideFirebaseAnalyticsFactory getInstance() {
      return INSTANCE;
    }
  }
}
