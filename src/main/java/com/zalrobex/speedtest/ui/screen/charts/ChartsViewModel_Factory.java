package com.zalrobex.speedtest.ui.screen.charts;

import com.zalrobex.speedtest.data.data.ResourcesProvider;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.usecase.CheckGoNextPeriodUseCase;
import com.zalrobex.speedtest.domain.usecase.CheckGoPreviousPeriodUseCase;
import com.zalrobex.speedtest.domain.usecase.DailyTestListUseCase;
import com.zalrobex.speedtest.domain.usecase.FormatPeriodDateUseCase;
import com.zalrobex.speedtest.domain.usecase.FormatTestDateUseCase;
import com.zalrobex.speedtest.domain.usecase.FormatValueUseCase;
import com.zalrobex.speedtest.domain.usecase.MonthlyTestListUseCase;
import com.zalrobex.speedtest.domain.usecase.WeeklyTestListUseCase;
import com.zalrobex.speedtest.domain.usecase.YearlyTestListUseCase;

import d6.b_2;

import e6.a_2;

/**
 * Builds ChartsViewModel from eleven providers, one for each constructor argument.
 */
public final class ChartsViewModel_Factory implements b_2 {

    /**
     * Declared first but passed tenth, after the use cases. Field order is irrelevant; argument
     * order is what matters.
     */
    private final a_2 resourcesProvider;

    private final a_2 dailyTestListUseCaseProvider;

    private final a_2 weeklyTestListUseCaseProvider;

    private final a_2 monthlyTestListUseCaseProvider;

    private final a_2 yearlyTestListUseCaseProvider;

    private final a_2 formatPeriodDateUseCaseProvider;

    private final a_2 checkGoPreviousPeriodUseCaseProvider;

    private final a_2 checkGoNextPeriodUseCaseProvider;

    private final a_2 formatTestDateUseCaseProvider;

    private final a_2 formatValueUseCaseProvider;

    private final a_2 analyticsRepositoryProvider;

   /**
    * Parameter order differs from field order: resources comes tenth, just before analytics. Every
    * parameter has the same type, so the compiler cannot catch a swapped pair. Callers must keep
    * this exact order.
    */
   public ChartsViewModel_Factory(
            a_2 dailyTestListUseCaseProvider,
            a_2 weeklyTestListUseCaseProvider,
            a_2 monthlyTestListUseCaseProvider,
            a_2 yearlyTestListUseCaseProvider,
            a_2 formatPeriodDateUseCaseProvider,
            a_2 checkGoPreviousPeriodUseCaseProvider,
            a_2 checkGoNextPeriodUseCaseProvider,
            a_2 formatTestDateUseCaseProvider,
            a_2 formatValueUseCaseProvider,
            a_2 resourcesProvider,
            a_2 analyticsRepositoryProvider) {
        this.dailyTestListUseCaseProvider = dailyTestListUseCaseProvider;
        this.weeklyTestListUseCaseProvider = weeklyTestListUseCaseProvider;
        this.monthlyTestListUseCaseProvider = monthlyTestListUseCaseProvider;
        this.yearlyTestListUseCaseProvider = yearlyTestListUseCaseProvider;
        this.formatPeriodDateUseCaseProvider = formatPeriodDateUseCaseProvider;
        this.checkGoPreviousPeriodUseCaseProvider = checkGoPreviousPeriodUseCaseProvider;
        this.checkGoNextPeriodUseCaseProvider = checkGoNextPeriodUseCaseProvider;
        this.formatTestDateUseCaseProvider = formatTestDateUseCaseProvider;
        this.formatValueUseCaseProvider = formatValueUseCaseProvider;
        this.resourcesProvider = resourcesProvider;
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    }

    @Override
    public ChartsViewModel get() {
        // Each call fetches all eleven dependencies again and builds a new view model. A swapped
        // provider only shows up here, as a ClassCastException, not at construction.
        return newInstance((DailyTestListUseCase) dailyTestListUseCaseProvider.get(),
                (WeeklyTestListUseCase) weeklyTestListUseCaseProvider.get(),
                (MonthlyTestListUseCase) monthlyTestListUseCaseProvider.get(),
                (YearlyTestListUseCase) yearlyTestListUseCaseProvider.get(),
                (FormatPeriodDateUseCase) formatPeriodDateUseCaseProvider.get(),
                (CheckGoPreviousPeriodUseCase) checkGoPreviousPeriodUseCaseProvider.get(),
                (CheckGoNextPeriodUseCase) checkGoNextPeriodUseCaseProvider.get(),
                (FormatTestDateUseCase) formatTestDateUseCaseProvider.get(),
                (FormatValueUseCase) formatValueUseCaseProvider.get(),
                (ResourcesProvider) resourcesProvider.get(),
                (FirebaseAnalyticsRepository) analyticsRepositoryProvider.get());
    }

    /**
     * Takes the same argument order as the constructor and forwards to it.
     */
    public static ChartsViewModel_Factory create(
            a_2 dailyTestListUseCaseProvider,
            a_2 weeklyTestListUseCaseProvider,
            a_2 monthlyTestListUseCaseProvider,
            a_2 yearlyTestListUseCaseProvider,
            a_2 formatPeriodDateUseCaseProvider,
            a_2 checkGoPreviousPeriodUseCaseProvider,
            a_2 checkGoNextPeriodUseCaseProvider,
            a_2 formatTestDateUseCaseProvider,
            a_2 formatValueUseCaseProvider,
            a_2 resourcesProvider,
            a_2 analyticsRepositoryProvider) {
        return new ChartsViewModel_Factory(dailyTestListUseCaseProvider, weeklyTestListUseCaseProvider,
                monthlyTestListUseCaseProvider, yearlyTestListUseCaseProvider,
                formatPeriodDateUseCaseProvider, checkGoPreviousPeriodUseCaseProvider,
                checkGoNextPeriodUseCaseProvider, formatTestDateUseCaseProvider,
                formatValueUseCaseProvider, resourcesProvider, analyticsRepositoryProvider);
    }

    /**
     * Builds the view model directly, without providers. Argument order must match
     * ChartsViewModel's constructor, with resources and analytics last.
     */
    public static ChartsViewModel newInstance(DailyTestListUseCase dailyTestListUseCase,
            WeeklyTestListUseCase weeklyTestListUse,
            MonthlyTestListUseCase monthlyTestListUseCase,
            YearlyTestListUseCase yearlyTestListUseCase,
            FormatPeriodDateUseCase formatPeriodDateUseCase,
            CheckGoPreviousPeriodUseCase checkGoPreviousPeriodUseCase,
            CheckGoNextPeriodUseCase checkGoNextPeriodUse,
            FormatTestDateUseCase formatTestDateUseCase,
            FormatValueUseCase formatValueUseCase,
            ResourcesProvider resourcesProvider,
            FirebaseAnalyticsRepository analyticsRepository) {
        return new ChartsViewModel(dailyTestListUseCase, weeklyTestListUse, monthlyTestListUseCase,
                yearlyTestListUseCase, formatPeriodDateUseCase, checkGoPreviousPeriodUseCase,
                checkGoNextPeriodUse, formatTestDateUseCase, formatValueUseCase, resourcesProvider, analyticsRepository);
    }
}
