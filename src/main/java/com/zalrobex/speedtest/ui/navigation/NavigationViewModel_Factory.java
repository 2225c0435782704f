package com.zalrobex.speedtest.ui.navigation;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import d6.b_2;

import e6.a_2;

public final class NavigationViewModel_Factory implements b_2 {
    private final a_2 preferencesRepositoryProvider;

    private final a_2 analyticsRepositoryProvider;

   public NavigationViewModel_Factory(a_2 preferencesRepositoryProvider,
            a_2 analyticsRepositoryProvider) {
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    }

    @Override
    public NavigationViewModel get() {
        // Each call fetches both repositories from their providers and returns a new
        // NavigationViewModel.
        return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(),
                (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
    }

    public static NavigationViewModel_Factory create(
            a_2 preferencesRepositoryProvider,
            a_2 analyticsRepositoryProvider) {
        return new NavigationViewModel_Factory(preferencesRepositoryProvider, analyticsRepositoryProvider);
    }

    /**
     * Skips the providers. Argument order is preferences then analytics, matching the view model
     * constructor.
     */
    public static NavigationViewModel newInstance(PreferencesRepository preferencesRepository,
            FirebaseAnalyticsRepository analyticsRepository) {
        return new NavigationViewModel(preferencesRepository, analyticsRepository);
    }
}
