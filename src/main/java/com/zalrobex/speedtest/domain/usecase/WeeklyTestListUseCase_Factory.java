/*
 * Dagger factory for WeeklyTestListUseCase over TestDataRepository. Resolution is deferred: the
 * provider is read on every get, and each call returns a distinct use case bound to the repository
 * obtained at that moment.
 */
package com.zalrobex.speedtest.domain.usecase;

import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyTestListUseCase_Factory implements Factory<WeeklyTestListUseCase> {
  private final Provider<TestDataRepository> repositoryProvider;

  @Override
  public WeeklyTestListUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public WeeklyTestListUseCase_Factory(Provider<TestDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static WeeklyTestListUseCase_Factory create(Provider<TestDataRepository> repositoryProvider
      ) {
    return new WeeklyTestListUseCase_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider for callers holding a repository already.
   */
  public static WeeklyTestListUseCase newInstance(TestDataRepository repository) {
    return new WeeklyTestListUseCase(repository);
  }
}
