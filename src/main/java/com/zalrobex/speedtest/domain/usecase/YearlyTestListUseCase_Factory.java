/*
 * Dagger factory producing YearlyTestListUseCase from TestDataRepository. create wraps the given
 * provider in a new factory. get pulls the repository from that provider each time and constructs
 * a fresh use case, leaving any sharing to the provider's binding.
 */
package com.zalrobex.speedtest.domain.usecase;

import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YearlyTestListUseCase_Factory implements Factory<YearlyTestListUseCase> {
  private final Provider<TestDataRepository> repositoryProvider;

  @Override
  public YearlyTestListUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public YearlyTestListUseCase_Factory(Provider<TestDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static YearlyTestListUseCase_Factory create(
      Provider<TestDataRepository> repositoryProvider) {
    return new YearlyTestListUseCase_Factory(repositoryProvider);
  }

  /**
   * Direct constructor path used when the repository is already at hand.
   */
  public static YearlyTestListUseCase newInstance(TestDataRepository repository) {
    return new YearlyTestListUseCase(repository);
  }
}
