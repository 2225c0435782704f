/*
 * Builds PreferencesRepositoryImpl objects from an injected Context and Gson instance. The get
 * method resolves both providers on every call and passes the results to newInstance, which
 * invokes the constructor. The static create method wraps the two providers in a factory.
 */
package com.zalrobex.speedtest.data.implementation;

import com.google.gson.Gson;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PreferencesRepositoryImpl_Factory implements Factory<PreferencesRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesRepositoryImpl get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static PreferencesRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new PreferencesRepositoryImpl_Factory(contextProvider, gsonProvider);
  }

  /**
   * Bypasses the providers when the Context and Gson are already available.
   */
  public static PreferencesRepositoryImpl newInstance(Context context, Gson gson) {
    return new PreferencesRepositoryImpl(context, gson);
  }
}
