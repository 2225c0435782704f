/*
 * Builds ChartsViewModel instances from eleven Providers: four for the daily, weekly, monthly and
 * yearly test lists; five for date and value formatting and the previous/next period checks; one
 * for resources and one for analytics. create and the constructor store the Providers. Each get
 * call reads every Provider once, casts each value and passes them all to newInstance, which calls
 * the ChartsViewModel constructor, so every get yields a new view model.
 */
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

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ChartsViewModel_Factory implements Factory {

    /**
     * Declared first but passed tenth in every argument list; only parameter order matters, not
     * field declaration order.
     */
    private final Provider resourcesProvider;

    private final Provider dailyTestListUseCaseProvider;

    private final Provider weeklyTestListUseCaseProvider;

    private final Provider monthlyTestListUseCaseProvider;

    private final Provider yearlyTestListUseCaseProvider;

    private final Provider formatPeriodDateUseCaseProvider;

    private final Provider checkGoPreviousPeriodUseCaseProvider;

    private final Provider checkGoNextPeriodUseCaseProvider;

    private final Provider formatTestDateUseCaseProvider;

    private final Provider formatValueUseCaseProvider;

    private final Provider analyticsRepositoryProvider;

   /**
    * Parameters run daily, weekly, monthly, yearly, period-date formatting, previous check, next
    * check, test-date formatting, value formatting, resources, analytics, and create and
    * newInstance use the same order. Because the Providers are raw, a swapped pair still compiles
    * and only shows up as a ClassCastException in get.
    */
   public ChartsViewModel_Factory(
            Provider dailyTestListUseCaseProvider,
            Provider weeklyTestListUseCaseProvider,
            Provider monthlyTestListUseCaseProvider,
            Provider yearlyTestListUseCaseProvider,
            Provider formatPeriodDateUseCaseProvider,
            Provider checkGoPreviousPeriodUseCaseProvider,
            Provider checkGoNextPeriodUseCaseProvider,
            Provider formatTestDateUseCaseProvider,
            Provider formatValueUseCaseProvider,
            Provider resourcesProvider,
            Provider analyticsRepositoryProvider) {
        this.dailyTestListUseCaseProvider = dailyTestListUseCaseProvider;
        this.weeklyTestListUseCaseProvider = weeklyTestListUseCaseProvider;
        this.monthlyTestListUseCaseProvider = monthlyTestListUseCaseProvider;
        this.yearlyTestListUseCaseProvider = yearlyTestListUseCaseProvider;
        this.formatPeriodDateUseCaseProvider = formatPeriodDateUseCaseProvider;
        this.checkGoPreviousPeriodUseCaseProvider = checkGoPreviousPeriodUseCaseProvider;
        this.checkGoNextPeriodUseCaseProvider = checkGoNextPeriodUseCaseProvider;
        this.formatTestDateUseCaseProvider = formatTestDateUseCaseProvider;
        this.formatValueUseCaseProvider = formatValueUseCaseProvider;
        // Each field is assigned once here and never reassigned, so a factory always reads from
        // the Providers it was created with.
        this.resourcesProvider = resourcesProvider;
        this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    }

    /**
     * Reads each Provider once per call, in parameter order, so one view model costs eleven get
     * calls. Whether a call returns a shared or a fresh dependency depends on that Provider. An
     * exception from any Provider stops the call before the constructor runs.
     */
    @Override
    public ChartsViewModel get() {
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
     * Only forwards to the constructor and checks nothing, so a null Provider fails only when get
     * dereferences it.
     */
    public static ChartsViewModel_Factory create(
            Provider dailyTestListUseCaseProvider,
            Provider weeklyTestListUseCaseProvider,
            Provider monthlyTestListUseCaseProvider,
            Provider yearlyTestListUseCaseProvider,
            Provider formatPeriodDateUseCaseProvider,
            Provider checkGoPreviousPeriodUseCaseProvider,
            Provider checkGoNextPeriodUseCaseProvider,
            Provider formatTestDateUseCaseProvider,
            Provider formatValueUseCaseProvider,
            Provider resourcesProvider,
            Provider analyticsRepositoryProvider) {
        return new ChartsViewModel_Factory(dailyTestListUseCaseProvider, weeklyTestListUseCaseProvider,
                monthlyTestListUseCaseProvider, yearlyTestListUseCaseProvider,
                formatPeriodDateUseCaseProvider, checkGoPreviousPeriodUseCaseProvider,
                checkGoNextPeriodUseCaseProvider, formatTestDateUseCaseProvider,
                formatValueUseCaseProvider, resourcesProvider, analyticsRepositoryProvider);
    }

    /**
     * Builds the view model from dependencies that already exist, without using any Provider; the
     * arguments are forwarded unchanged and in the same order.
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
