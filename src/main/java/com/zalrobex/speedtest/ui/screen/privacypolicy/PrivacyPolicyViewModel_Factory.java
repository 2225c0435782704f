package com.zalrobex.speedtest.ui.screen.privacypolicy;

import android.content.Context;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.zalrobex.speedtest.domain.usecase.CopyUserIdUseCase;

import dagger.internal.Factory;

import e6.a_2;

public final class PrivacyPolicyViewModel_Factory implements Factory<PrivacyPolicyViewModel> {
  private final a_2 preferencesRepositoryProvider;

  private final a_2 contextProvider;

  private final a_2 analyticsRepositoryProvider;

  private final a_2 copyUserIdUseCaseProvider;

  /**
   * Order here is preferences, context, analytics, then the copy-user-id use case, unlike the
   * overlay screen factory, which puts context first. Callers of create() must follow this order.
   */
  public PrivacyPolicyViewModel_Factory(
      a_2 preferencesRepositoryProvider,
      a_2 contextProvider,
      a_2 analyticsRepositoryProvider,
      a_2 copyUserIdUseCaseProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.contextProvider = contextProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.copyUserIdUseCaseProvider = copyUserIdUseCaseProvider;
  }

  @Override
  public PrivacyPolicyViewModel get() {
    // Builds a fresh view model on each call. The casts run in argument order, so the first
    // mismatched source throws ClassCastException before later sources are read.
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(), (Context) contextProvider.get(), (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get(), (CopyUserIdUseCase) copyUserIdUseCaseProvider.get());
  }

  public static PrivacyPolicyViewModel_Factory create(
      a_2 preferencesRepositoryProvider,
      a_2 contextProvider,
      a_2 analyticsRepositoryProvider,
      a_2 copyUserIdUseCaseProvider) {
    return new PrivacyPolicyViewModel_Factory(preferencesRepositoryProvider, contextProvider, analyticsRepositoryProvider, copyUserIdUseCaseProvider);
  }

  /**
   * Takes ready dependencies and calls the constructor directly.
   */
  public static PrivacyPolicyViewModel newInstance(PreferencesRepository preferencesRepository,
      Context context, FirebaseAnalyticsRepository analyticsRepository,
      CopyUserIdUseCase copyUserIdUseCase) {
    return new PrivacyPolicyViewModel(preferencesRepository, context, analyticsRepository, copyUserIdUseCase);
  }
}
