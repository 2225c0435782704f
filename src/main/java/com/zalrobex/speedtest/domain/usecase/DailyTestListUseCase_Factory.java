/*
 * Dagger factory for DailyTestListUseCase over TestDataRepository. The constructor and create only
 * keep the provider, so nothing is resolved until get, which fetches the repository and builds a
 * new use case on every call.
 */
package com.zalrobex.speedtest.domain.usecase;

import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyTestListUseCase_Factory implements Factory<DailyTestListUseCase> {
  private final Provider<TestDataRepository> repositoryProvider;

  @Override
  public DailyTestListUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public DailyTestListUseCase_Factory(Provider<TestDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static DailyTestListUseCase_Factory create(Provider<TestDataRepository> repositoryProvider
      ) {
    return new DailyTestListUseCase_Factory(repositoryProvider);
  }

  /**
   * Direct construction from a repository that is already resolved, skipping the provider.
   */
  public static DailyTestListUseCase newInstance(TestDataRepository repository) {
    return new DailyTestListUseCase(repository);
  }
}
