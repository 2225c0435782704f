/*
 * Builds FirebaseRemoteConfigRepositoryImpl objects from a FirebaseRemoteConfig provider and a
 * PreferencesRepository provider. The create method wraps both providers in a factory. Its get
 * method resolves them and hands the values to newInstance, the one place that invokes the
 * constructor.
 */
package com.zalrobex.speedtest.data.implementation;

import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FirebaseRemoteConfigRepositoryImpl_Factory implements Factory<FirebaseRemoteConfigRepositoryImpl> {
  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public FirebaseRemoteConfigRepositoryImpl_Factory(
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public FirebaseRemoteConfigRepositoryImpl get() {
    // Remote config is resolved before the preferences repository because Java evaluates arguments
    // left to right. Every call produces a new repository object.
    return newInstance(remoteConfigProvider.get(), preferencesRepositoryProvider.get());
  }

  public static FirebaseRemoteConfigRepositoryImpl_Factory create(
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new FirebaseRemoteConfigRepositoryImpl_Factory(remoteConfigProvider, preferencesRepositoryProvider);
  }

  /**
   * Usable directly when both dependencies are already in hand, skipping the providers.
   */
  public static FirebaseRemoteConfigRepositoryImpl newInstance(FirebaseRemoteConfig remoteConfig,
      PreferencesRepository preferencesRepository) {
    return new FirebaseRemoteConfigRepositoryImpl(remoteConfig, preferencesRepository);
  }
}
