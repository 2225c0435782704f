/*
 * Dagger factory for MonthlyTestListUseCase backed by TestDataRepository. Construction only stores
 * the provider. Each get resolves the repository and wraps it in a new use case, so no instance is
 * cached by this factory.
 */
package com.zalrobex.speedtest.domain.usecase;

import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonthlyTestListUseCase_Factory implements Factory<MonthlyTestListUseCase> {
  private final Provider<TestDataRepository> repositoryProvider;

  @Override
  public MonthlyTestListUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public MonthlyTestListUseCase_Factory(Provider<TestDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MonthlyTestListUseCase_Factory create(Provider<TestDataRepository> repositoryProvider
      ) {
    return new MonthlyTestListUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds the use case straight from a given repository, without consulting any provider.
   */
  public static MonthlyTestListUseCase newInstance(TestDataRepository repository) {
    return new MonthlyTestListUseCase(repository);
  }
}
