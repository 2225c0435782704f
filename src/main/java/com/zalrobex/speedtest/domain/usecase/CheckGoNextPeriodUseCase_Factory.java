/*
 * Dagger factory for a use case with no dependencies. get builds a fresh instance on every call,
 * while create always returns one shared factory, held in a lazily initialized nested class.
 */
package com.zalrobex.speedtest.domain.usecase;

import dagger.internal.Factory;

public final class CheckGoNextPeriodUseCase_Factory implements Factory<CheckGoNextPeriodUseCase> {
	@Override
	public CheckGoNextPeriodUseCase get() {
		return newInstance();
	}

	public static CheckGoNextPeriodUseCase_Factory create() {
		return CheckGoNextPeriodUseCase_Factory.InstanceHolder.INSTANCE;
	}

	public static CheckGoNextPeriodUseCase newInstance() {
		return new CheckGoNextPeriodUseCase();
	}

	public static final class InstanceHolder {
		private static final CheckGoNextPeriodUseCase_Factory INSTANCE = new CheckGoNextPeriodUseCase_Factory();

		private InstanceHolder() {
		}
	}
}
