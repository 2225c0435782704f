package com.zalrobex.speedtest.sdk;

import T5.a_2;

import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

/**
 * Writes the three repository fields directly into an UpdateReceiver, so those fields must stay
 * reachable from this package.
 */
public final class UpdateReceiver_MembersInjector implements a_2 {
    private final e6.a_2 analyticsRepositoryProvider;

    private final e6.a_2 workManagerSchedulerRepositoryProvider;

    private final e6.a_2 preferencesRepositoryProvider;

   /**
    * Only stores the providers; no lookups happen until injectMembers runs.
    */
   public UpdateReceiver_MembersInjector(
            e6.a_2 analyticsRepositoryProvider,
            e6.a_2 workManagerSchedulerRepositoryProvider,
            e6.a_2 preferencesRepositoryProvider) {
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
        this.workManagerSchedulerRepositoryProvider = workManagerSchedulerRepositoryProvider;
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    }

    public static a_2 create(
            e6.a_2 analyticsRepositoryProvider,
            e6.a_2 workManagerSchedulerRepositoryProvider,
            e6.a_2 preferencesRepositoryProvider) {
        return new UpdateReceiver_MembersInjector(
                analyticsRepositoryProvider,
                workManagerSchedulerRepositoryProvider,
                preferencesRepositoryProvider);
    }

    /**
     * Untyped entry point: passing anything other than an UpdateReceiver fails with
     * ClassCastException.
     */
    public void injectMembers(Object instance) {
        injectMembers((UpdateReceiver) instance);
    }

    /**
     * Fields are set in the order analytics, scheduler, preferences. If a provider throws, the
     * fields before it stay set and the rest are untouched.
     */
    public void injectMembers(UpdateReceiver instance) {
        injectAnalyticsRepository(instance, (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
        injectWorkManagerSchedulerRepository(instance,
                (WorkManagerSchedulerRepository) workManagerSchedulerRepositoryProvider.get());
        injectPreferencesRepository(instance, (PreferencesRepository) preferencesRepositoryProvider.get());
    }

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
