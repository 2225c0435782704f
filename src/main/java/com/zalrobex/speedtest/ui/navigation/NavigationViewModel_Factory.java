/*
 * Builds NavigationViewModel instances from two Providers, one for the preferences repository and
 * one for the analytics repository. create stores the Providers. Each get call reads both and
 * passes them to newInstance, which calls the constructor, so every get yields a new view model.
 */
package com.zalrobex.speedtest.ui.navigation;

import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigationViewModel_Factory implements Factory {
    private final Provider preferencesRepositoryProvider;

    private final Provider analyticsRepositoryProvider;

   /**
    * The arguments go preferences first, then analytics. Because the Providers are raw, passing
    * them swapped still compiles, and the mistake only shows when the casts in get throw.
    */
   public NavigationViewModel_Factory(Provider preferencesRepositoryProvider,
            Provider analyticsRepositoryProvider) {
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    }

    @Override
    public NavigationViewModel get() {
        return newInstance((PreferencesRepository) preferencesRepositoryProvider.get(),
                (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
    }

    public static NavigationViewModel_Factory create(
            Provider preferencesRepositoryProvider,
            Provider analyticsRepositoryProvider) {
        return new NavigationViewModel_Factory(preferencesRepositoryProvider, analyticsRepositoryProvider);
    }

    public static NavigationViewModel newInstance(PreferencesRepository preferencesRepository,
            FirebaseAnalyticsRepository analyticsRepository) {
        return new NavigationViewModel(preferencesRepository, analyticsRepository);
    }
}
