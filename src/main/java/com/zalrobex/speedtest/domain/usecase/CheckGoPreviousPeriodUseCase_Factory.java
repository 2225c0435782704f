/*
 * Dagger factory that builds CheckGoPreviousPeriodUseCase from a TestDataRepository provider. The
 * provider is stored at construction and queried on every get, so each call yields a new use case
 * wired to whatever instance the provider returns. newInstance builds one directly from a
 * repository the caller already holds.
 */
package com.zalrobex.speedtest.domain.usecase;

import com.zalrobex.speedtest.domain.repository.TestDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckGoPreviousPeriodUseCase_Factory implements Factory<CheckGoPreviousPeriodUseCase> {
	private final Provider< TestDataRepository > repositoryProvider;

	@Override
	public CheckGoPreviousPeriodUseCase get() {
		return newInstance( repositoryProvider.get() );
	}

	public CheckGoPreviousPeriodUseCase_Factory(Provider< TestDataRepository > repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	public static CheckGoPreviousPeriodUseCase_Factory create(Provider<TestDataRepository> repositoryProvider) {
		return new CheckGoPreviousPeriodUseCase_Factory( repositoryProvider );
	}

	public static CheckGoPreviousPeriodUseCase newInstance(TestDataRepository repository) {
		return new CheckGoPreviousPeriodUseCase( repository );
	}
}
