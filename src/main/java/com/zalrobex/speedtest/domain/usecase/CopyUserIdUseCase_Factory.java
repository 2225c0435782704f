/*
 * Dagger factory that supplies CopyUserIdUseCase with an Android ClipboardManager. Unlike the
 * factories with no dependencies, create makes a new factory on each call. get asks the stored
 * provider for a clipboard manager and wraps it in a fresh use case.
 */
package com.zalrobex.speedtest.domain.usecase;

import android.content.ClipboardManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CopyUserIdUseCase_Factory implements Factory<CopyUserIdUseCase> {
	private final Provider<ClipboardManager> clipboardManagerProvider;

	@Override
	public CopyUserIdUseCase get() {
		return newInstance(clipboardManagerProvider.get());
	}

	public CopyUserIdUseCase_Factory(Provider<ClipboardManager> clipboardManagerProvider) {
		this.clipboardManagerProvider = clipboardManagerProvider;
	}

	public static CopyUserIdUseCase_Factory create(Provider<ClipboardManager> clipboardManagerProvider) {
		return new CopyUserIdUseCase_Factory(clipboardManagerProvider);
	}

	public static CopyUserIdUseCase newInstance(ClipboardManager clipboardManager) {
		return new CopyUserIdUseCase(clipboardManager);
	}
}
