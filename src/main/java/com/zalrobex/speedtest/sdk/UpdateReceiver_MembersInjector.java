/*
 * Fills the three repository fields of an UpdateReceiver from Providers. create and the
 * constructor keep one Provider per dependency. injectMembers reads a value from each Provider and
 * assigns it through the static inject methods, which write the receiver's fields directly and can
 * also be called on their own.
 */
package com.zalrobex.speedtest.sdk;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

public final class UpdateReceiver_MembersInjector implements MembersInjector {
    private final Provider analyticsRepositoryProvider;

    private final Provider workManagerSchedulerRepositoryProvider;

    private final Provider preferencesRepositoryProvider;

   public UpdateReceiver_MembersInjector(
            Provider analyticsRepositoryProvider,
            Provider workManagerSchedulerRepositoryProvider,
            Provider preferencesRepositoryProvider) {
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
        this.workManagerSchedulerRepositoryProvider = workManagerSchedulerRepositoryProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    }

    public static MembersInjector create(
            Provider analyticsRepositoryProvider,
            Provider workManagerSchedulerRepositoryProvider,
            Provider preferencesRepositoryProvider) {
        return new UpdateReceiver_MembersInjector(
                analyticsRepositoryProvider,
                workManagerSchedulerRepositoryProvider,
                preferencesRepositoryProvider);
    }

    /**
     * Untyped entry point for the MembersInjector interface; any argument that is not an
     * UpdateReceiver fails the cast with a ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((UpdateReceiver) instance);
    }

    /**
     * Fields are set in the order analytics, scheduler, preferences. If a Provider's get throws,
     * the fields already set keep their values and the later ones stay unassigned.
     */
    public void injectMembers(UpdateReceiver instance) {
        injectAnalyticsRepository(instance, (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
        injectWorkManagerSchedulerRepository(instance,
                (WorkManagerSchedulerRepository) workManagerSchedulerRepositoryProvider.get());
        injectPreferencesRepository(instance, (PreferencesRepository) preferencesRepositoryProvider.get());
    }

    /**
     * These setters assign whatever they receive, null included, so a caller that skips
     * injectMembers can set fields one at a time; a null instance throws NullPointerException.
     */
    public static void injectAnalyticsRepository(UpdateReceiver instance,
            FirebaseAnalyticsRepository analyticsRepository) {
        instance.analyticsRepository = analyticsRepository;
    }

    public static void injectPreferencesRepository(UpdateReceiver instance,
            PreferencesRepository preferencesRepository) {
        instance.preferencesRepository = preferencesRepository;
    }

    public static void injectWorkManagerSchedulerRepository(UpdateReceiver instance,
            WorkManagerSchedulerRepository workManagerSchedulerRepository) {
        instance.workManagerSchedulerRepository = workManagerSchedulerRepository;
    }
}
