/*
 * Dagger members injector that sets MainActivity's remote config repository field from a provider.
 * injectMembers takes one instance from the provider per call and passes it to the static setter,
 * which can also be called on its own with an instance already in hand.
 */
package com.zalrobex.speedtest;

import com.zalrobex.speedtest.domain.repository.FirebaseRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes MainActivity's one injected field directly, so it must stay visible from this package.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<FirebaseRemoteConfigRepository> remoteConfigRepositoryProvider;

  public MainActivity_MembersInjector(
      Provider<FirebaseRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<FirebaseRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new MainActivity_MembersInjector(remoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is asked again on each call, so whether calls share one repository depends on
    // how the provider is scoped.
    injectRemoteConfigRepository(instance, remoteConfigRepositoryProvider.get());
  }

  public static void injectRemoteConfigRepository(MainActivity instance,
      FirebaseRemoteConfigRepository remoteConfigRepository) {
    instance.remoteConfigRepository = remoteConfigRepository;
  }
}
