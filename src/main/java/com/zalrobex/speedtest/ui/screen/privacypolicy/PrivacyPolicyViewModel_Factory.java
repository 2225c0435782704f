/*
 * Builds PrivacyPolicyViewModel objects for Dagger from four providers: preferences repository,
 * context, analytics repository and a CopyUserIdUseCase. The constructor only stores them. Each
 * get() queries all four, casts the results and passes them to newInstance, which calls the view
 * model's constructor in that order. The same factory can be asked repeatedly, and each request
 * builds a separate view model.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy;

import android.content.Context;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.zalrobex.speedtest.domain.usecase.CopyUserIdUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyViewModel_Factory implements Factory<PrivacyPolicyViewModel> {
  /**
   * Raw Provider fields carry no element type; the cast in get() is the only check, so a provider
   * of the wrong type fails there with ClassCastException.
   */
  private final Provider preferencesRepositoryProvider;

  private final Provider contextProvider;

  private final Provider analyticsRepositoryProvider;

  private final Provider copyUserIdUseCaseProvider;

  public PrivacyPolicyViewModel_Factory(
      Provider preferencesRepositoryProvider,
      Provider contextProvider,
      Provider analyticsRepositoryProvider,
      Provider copyUserIdUseCaseProvider) {
    // Only stores the providers; none is read until get() is called.
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.contextProvider = contextProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.copyUserIdUseCaseProvider = copyUserIdUseCaseProvider;
  }

  @Override
  public PrivacyPolicyViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in order: preferences,
    // context, analytics, use case. Each call yields a new view model.
    return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(), (Context) contextProvider.get(), (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get(), (CopyUserIdUseCase) copyUserIdUseCaseProvider.get());
  }

  public static PrivacyPolicyViewModel_Factory create(
      Provider preferencesRepositoryProvider,
      Provider contextProvider,
      Provider analyticsRepositoryProvider,
      Provider copyUserIdUseCaseProvider) {
    // Providers are matched by position; because all four share the raw Provider type, swapping
    // two here would still compile and fail only at get().
    return new PrivacyPolicyViewModel_Factory(preferencesRepositoryProvider, contextProvider, analyticsRepositoryProvider, copyUserIdUseCaseProvider);
  }

  public static PrivacyPolicyViewModel newInstance(PreferencesRepository preferencesRepository,
      Context context, FirebaseAnalyticsRepository analyticsRepository,
      CopyUserIdUseCase copyUserIdUseCase) {
    // Argument order must follow the view model's constructor, which takes preferences first and
    // the use case last.
    return new PrivacyPolicyViewModel(preferencesRepository, context, analyticsRepository, copyUserIdUseCase);
  }
}
