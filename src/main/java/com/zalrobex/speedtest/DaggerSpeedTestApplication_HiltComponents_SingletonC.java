/*
 * Builds the application's dependency graph: Builder takes an ApplicationContextModule, and build
 * creates SingletonCImpl, whose initialize wires every application-wide provider. Child components
 * for retained activities, activities, fragments, views, view models and services are each made by
 * a small builder that keeps references to its parents, so they all resolve shared objects through
 * singletonCImpl. Field injection of the application, UpdateReceiver, MainActivity and
 * OverlayService pulls instances from those providers. View models are reached through a
 * class-keyed map in ViewModelCImpl, and the single SchedulerWorker through a name-keyed worker
 * factory.
 */
package com.zalrobex.speedtest;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import com.zalrobex.speedtest.common.controller.TestController;
import com.zalrobex.speedtest.common.controller.TestController_Factory;
import com.zalrobex.speedtest.common.service.OverlayService;
import com.zalrobex.speedtest.common.service.OverlayService_MembersInjector;
import com.zalrobex.speedtest.common.service.SchedulerWorker;
import com.zalrobex.speedtest.common.service.SchedulerWorker_AssistedFactory;
import com.zalrobex.speedtest.common.service.SchedulerWorker_AssistedFactory_Impl;
import com.zalrobex.speedtest.common.service.SchedulerWorker_Factory;
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepositoryImpl_Factory;
import com.zalrobex.speedtest.data.data.ResourcesProvider;
import com.zalrobex.speedtest.data.data.ResourcesProvider_Factory;
import com.zalrobex.speedtest.data.database.AppDatabase;
import com.zalrobex.speedtest.data.implementation.FirebaseAnalyticsRepositoryImpl_Factory;
import com.zalrobex.speedtest.data.implementation.FirebaseRemoteConfigRepositoryImpl_Factory;
import com.zalrobex.speedtest.data.implementation.NetworkRepositoryImpl_Factory;
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl;
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl_Factory;
import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl_Factory;
import com.zalrobex.speedtest.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.zalrobex.speedtest.di.DatabaseModule_ProvideTestDataDaoFactory;
import com.zalrobex.speedtest.di.FirebaseModule_ProvideFirebaseAnalyticsFactory;
import com.zalrobex.speedtest.di.FirebaseModule_ProvideRemoteConfigFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideClipboardFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideConnectivityManagerFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideGsonFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideLocationManagerFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideWifiManagerFactory;
import com.zalrobex.speedtest.di.SystemModule_ProvideWorkManagerFactory;
import com.zalrobex.speedtest.domain.repository.FirebaseAnalyticsRepository;
import com.zalrobex.speedtest.domain.repository.FirebaseRemoteConfigRepository;
import com.zalrobex.speedtest.domain.repository.NetworkRepository;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;
import com.zalrobex.speedtest.domain.repository.TestDataRepository;
import com.zalrobex.speedtest.domain.usecase.CheckGoNextPeriodUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.CheckGoPreviousPeriodUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.CopyUserIdUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.DailyTestListUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.FormatPeriodDateUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.FormatTestDateUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.FormatValueUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.MonthlyTestListUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.WeeklyTestListUseCase_Factory;
import com.zalrobex.speedtest.domain.usecase.YearlyTestListUseCase_Factory;
import com.zalrobex.speedtest.sdk.UpdateReceiver;
import com.zalrobex.speedtest.sdk.UpdateReceiver_MembersInjector;
import com.zalrobex.speedtest.ui.navigation.NavigationViewModel;
import com.zalrobex.speedtest.ui.navigation.NavigationViewModel_Factory;
import com.zalrobex.speedtest.ui.navigation.NavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.charts.ChartsViewModel;
import com.zalrobex.speedtest.ui.screen.charts.ChartsViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.charts.ChartsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.internetrating.RatingViewModel;
import com.zalrobex.speedtest.ui.screen.internetrating.RatingViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.internetrating.RatingViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.licenses.LicensesViewModel;
import com.zalrobex.speedtest.ui.screen.licenses.LicensesViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.licenses.LicensesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayScreenViewModel;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayScreenViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayScreenViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayViewModel;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.overlay.OverlayViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.privacypolicy.PrivacyPolicyViewModel;
import com.zalrobex.speedtest.ui.screen.privacypolicy.PrivacyPolicyViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.privacypolicy.PrivacyPolicyViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.scheduler.SchedulerViewModel;
import com.zalrobex.speedtest.ui.screen.scheduler.SchedulerViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.scheduler.SchedulerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.termsandconditions.TermsAndConditionsViewModel;
import com.zalrobex.speedtest.ui.screen.termsandconditions.TermsAndConditionsViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.termsandconditions.TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.test.TestViewModel;
import com.zalrobex.speedtest.ui.screen.test.TestViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.test.TestViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zalrobex.speedtest.ui.screen.welcome.WelcomeViewModel;
import com.zalrobex.speedtest.ui.screen.welcome.WelcomeViewModel_Factory;
import com.zalrobex.speedtest.ui.screen.welcome.WelcomeViewModel_HiltModules_KeyModule_ProvideFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The Dagger component behind SpeedTestApplication and its children. Providers wrapped in
 * DoubleCheck hand out one instance per component: the singleton component holds the one
 * PreferencesRepositoryImpl (DataStore allows one instance per file), the one AppDatabase and the
 * one TestController (its testRunning flag is shared by the worker, the test screen and the
 * overlay); everything else is made anew on each request.
 */
public final class DaggerSpeedTestApplication_HiltComponents_SingletonC {
  /**
   * Never instantiated; the component is obtained only through builder().
   */
  private DaggerSpeedTestApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call gives a fresh Builder, and each build on it makes a separate graph with its own
   * scoped instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called; build refuses to run without it.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Rejects null at once, so a missing module shows up here rather than later inside a
      // provider.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SpeedTestApplication_HiltComponents.SingletonC build() {
      // Throws when the setter above was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The whole singleton graph is wired here, inside the SingletonCImpl constructor, before the
      // component is returned.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained component that sits between the singleton and activity components;
   * retainedComponentBuilder makes one of these builders per request.
   */
  private static final class ActivityRetainedCBuilder implements SpeedTestApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Must be set before build, which checks it.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Keeps the parent so the retained component it builds can reach the singleton providers.
     */
    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds a per-activity component that keeps references to both the singleton and retained
   * components, so the activity graph can reach either.
   */
  private static final class ActivityCBuilder implements SpeedTestApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by activity(...); build throws if it is still null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component chained to its activity component, from which it takes its
   * view-model factory.
   */
  private static final class FragmentCBuilder implements SpeedTestApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Takes no parent references, because the component it builds holds no fields.
   */
  private static final class ViewWithFragmentCBuilder implements SpeedTestApplication_HiltComponents.ViewWithFragmentC.Builder {
    private View view;

    private ViewWithFragmentCBuilder() {
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl();
    }
  }

  /**
   * Like the builder above, it needs no parent, because ViewCImpl holds no fields.
   */
  private static final class ViewCBuilder implements SpeedTestApplication_HiltComponents.ViewC.Builder {
    private View view;

    private ViewCBuilder() {
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl();
    }
  }

  /**
   * Builds the view-model component; both setters must be called before build, which checks each
   * one.
   */
  private static final class ViewModelCBuilder implements SpeedTestApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ViewModelC build() {
      // The checks run in this order, so a missing handle is reported before a missing lifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build makes a new ViewModelCImpl, whose initialize rewires every view-model factory
      // from the singleton providers.
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  /**
   * build requires a service, then hands the new component only singletonCImpl.
   */
  private static final class ServiceCBuilder implements SpeedTestApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SpeedTestApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl);
    }
  }

  /**
   * Holds no providers or parent references.
   */
  private static final class ViewWithFragmentCImpl extends SpeedTestApplication_HiltComponents.ViewWithFragmentC {
    private ViewWithFragmentCImpl() {
    }
  }

  /**
   * Fragment component with no providers of its own; it reaches the rest of the graph through the
   * three parent references.
   */
  private static final class FragmentCImpl extends SpeedTestApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so a fragment's view models come from the same key
      // set and ViewModelC wiring as its activity's.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Returns a new builder on each call; nothing is kept between calls.
      return new ViewWithFragmentCBuilder();
    }
  }

  /**
   * Holds no fields or providers.
   */
  private static final class ViewCImpl extends SpeedTestApplication_HiltComponents.ViewC {
    private ViewCImpl() {
    }
  }

  /**
   * Per-activity component: it injects MainActivity and hands out the view-model factory, the
   * view-model keys, and builders for fragment, view and view-model components.
   */
  private static final class ActivityCImpl extends SpeedTestApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Public entry point that forwards to the private helper that does the field injection.
      injectMainActivity2(mainActivity);
    }

    /**
     * Hilt's factory is built over these keys: a class listed here is made through the
     * ViewModelC map, any other through the activity's default factory.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The ViewModelCBuilder is passed in unbuilt, so the SavedStateHandle and lifecycle it
      // requires can be set for each view model later.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // The capacity of 11 matches the eleven entries below, and the same eleven classes appear in
      // ViewModelCImpl.getHiltViewModelMap. A class added to one map must be added to the other,
      // or the lookup for it finds no provider.
      return MapBuilder.<Class<?>, Boolean>newMapBuilder(11)
          .put(ChartsViewModel.class, ChartsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(LicensesViewModel.class, LicensesViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(NavigationViewModel.class, NavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(OverlayScreenViewModel.class, OverlayScreenViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(OverlayViewModel.class, OverlayViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(PrivacyPolicyViewModel.class, PrivacyPolicyViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(RatingViewModel.class, RatingViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(SchedulerViewModel.class, SchedulerViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(TermsAndConditionsViewModel.class, TermsAndConditionsViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(TestViewModel.class, TestViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .put(WelcomeViewModel.class, WelcomeViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a fresh builder tied only to the singleton component, so view models never see
      // activity-level objects.
      return new ViewModelCBuilder(singletonCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component along, so fragments reach it and its parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }

    /**
     * Sets fields through MainActivity_MembersInjector and returns the same instance.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // MainActivity gets only the remote-config repository, made anew for each injection because
      // that provider is not wrapped in DoubleCheck.
      MainActivity_MembersInjector.injectRemoteConfigRepository(instance, singletonCImpl.firebaseRemoteConfigRepository());
      return instance;
    }
  }

  /**
   * View-model component: initialize builds one factory per view model from the singleton
   * providers, and getHiltViewModelMap exposes them by class.
   */
  private static final class ViewModelCImpl extends SpeedTestApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    /**
     * These are raw Provider fields, cast to Provider<ViewModel> only when the map is built.
     */
    private Provider chartsViewModelProvider;

    private Provider licensesViewModelProvider;

    private Provider navigationViewModelProvider;

    private Provider overlayScreenViewModelProvider;

    private Provider overlayViewModelProvider;

    private Provider privacyPolicyViewModelProvider;

    private Provider ratingViewModelProvider;

    private Provider schedulerViewModelProvider;

    private Provider termsAndConditionsViewModelProvider;

    private Provider testViewModelProvider;

    private Provider welcomeViewModelProvider;

    /**
     * Takes only the singleton component, so every view-model dependency either comes from the
     * singleton graph or is built here.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      // Runs in the constructor, so every provider field is set before the map can be requested.
      initialize();
    }

    private void initialize() {
      // ChartsViewModel takes the most inputs. The Daily, Weekly, Monthly and Yearly list use
      // cases all share the test-data repository provider, and the use-case factories are created
      // here rather than in SingletonCImpl, so each ViewModelCImpl gets its own.
      this.chartsViewModelProvider = ChartsViewModel_Factory.create(
          DailyTestListUseCase_Factory.create(singletonCImpl.testDataRepositoryProvider),
          WeeklyTestListUseCase_Factory.create(singletonCImpl.testDataRepositoryProvider),
          MonthlyTestListUseCase_Factory.create(singletonCImpl.testDataRepositoryProvider),
          YearlyTestListUseCase_Factory.create(singletonCImpl.testDataRepositoryProvider),
          FormatPeriodDateUseCase_Factory.create(singletonCImpl.provideContextProvider),
          CheckGoPreviousPeriodUseCase_Factory.create(singletonCImpl.testDataRepositoryProvider),
          CheckGoNextPeriodUseCase_Factory.create(),
          FormatTestDateUseCase_Factory.create(),
          FormatValueUseCase_Factory.create(),
          singletonCImpl.resourcesProvider,
          singletonCImpl.firebaseAnalyticsRepositoryProvider);
      // LicensesViewModel needs no dependencies.
      this.licensesViewModelProvider = LicensesViewModel_Factory.create();
      this.navigationViewModelProvider = NavigationViewModel_Factory.create(singletonCImpl.preferencesRepositoryProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider);
      this.overlayScreenViewModelProvider = OverlayScreenViewModel_Factory.create(singletonCImpl.provideContextProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider, singletonCImpl.preferencesRepositoryProvider);
      // Of its four inputs, only the TestController and PreferencesRepository providers are
      // scoped; the network and analytics repositories are new for each view model.
      this.overlayViewModelProvider = OverlayViewModel_Factory.create(singletonCImpl.testControllerProvider, singletonCImpl.networkRepositoryProvider, singletonCImpl.preferencesRepositoryProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider);
      // CopyUserIdUseCase is built on the unscoped clipboard provider, so each new
      // PrivacyPolicyViewModel asks the module for the clipboard afresh.
      this.privacyPolicyViewModelProvider = PrivacyPolicyViewModel_Factory.create(singletonCImpl.preferencesRepositoryProvider, singletonCImpl.provideContextProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider, CopyUserIdUseCase_Factory.create(singletonCImpl.provideClipboardProvider));
      this.ratingViewModelProvider = RatingViewModel_Factory.create(singletonCImpl.preferencesRepositoryProvider);
      // SchedulerViewModel reaches WorkManager only through the unscoped
      // WorkManagerSchedulerRepository provider.
      this.schedulerViewModelProvider = SchedulerViewModel_Factory.create(singletonCImpl.preferencesRepositoryProvider, singletonCImpl.workManagerSchedulerRepositoryProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider);
      this.termsAndConditionsViewModelProvider = TermsAndConditionsViewModel_Factory.create(singletonCImpl.preferencesRepositoryProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider);
      this.testViewModelProvider = TestViewModel_Factory.create(singletonCImpl.testControllerProvider, singletonCImpl.networkRepositoryProvider, singletonCImpl.provideContextProvider, singletonCImpl.preferencesRepositoryProvider, singletonCImpl.firebaseAnalyticsRepositoryProvider);
      // WelcomeViewModel depends only on analytics.
      this.welcomeViewModelProvider = WelcomeViewModel_Factory.create(singletonCImpl.firebaseAnalyticsRepositoryProvider);
    }

    /**
     * The view models are made anew on each request; the ViewModelStore of the asking owner keeps
     * them.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // A new map is built on each call, but the providers in it are the fields set in initialize.
      return MapBuilder.<Class<?>, Provider<ViewModel>>newMapBuilder(11)
          .put(ChartsViewModel.class, (Provider<ViewModel>) chartsViewModelProvider)
          .put(LicensesViewModel.class, (Provider<ViewModel>) licensesViewModelProvider)
          .put(NavigationViewModel.class, (Provider<ViewModel>) navigationViewModelProvider)
          .put(OverlayScreenViewModel.class, (Provider<ViewModel>) overlayScreenViewModelProvider)
          .put(OverlayViewModel.class, (Provider<ViewModel>) overlayViewModelProvider)
          .put(PrivacyPolicyViewModel.class, (Provider<ViewModel>) privacyPolicyViewModelProvider)
          .put(RatingViewModel.class, (Provider<ViewModel>) ratingViewModelProvider)
          .put(SchedulerViewModel.class, (Provider<ViewModel>) schedulerViewModelProvider)
          .put(TermsAndConditionsViewModel.class, (Provider<ViewModel>) termsAndConditionsViewModelProvider)
          .put(TestViewModel.class, (Provider<ViewModel>) testViewModelProvider)
          .put(WelcomeViewModel.class, (Provider<ViewModel>) welcomeViewModelProvider)
          .build();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty, because none of the eleven view models is created through an assisted factory.
      return Collections.<Class<?>, Object>emptyMap();
    }
  }

  /**
   * Holds the retained lifecycle and is the parent that every ActivityCBuilder it creates
   * receives.
   */
  private static final class ActivityRetainedCImpl extends SpeedTestApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      // Builds the lifecycle provider before the component is handed out.
      initialize(savedStateHandleHolderParam);
    }

    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // One lifecycle per retained component, so it outlives configuration changes.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component made here shares this retained component and therefore its
      // lifecycle.
      return new ActivityCBuilder(singletonCImpl, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same lifecycle object on every call for this retained component, because its
      // provider is wrapped in DoubleCheck.
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  /**
   * Service component: only OverlayService is injected, and only with objects from the singleton
   * graph.
   */
  private static final class ServiceCImpl extends SpeedTestApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectOverlayService(OverlayService overlayService) {
      injectOverlayService2(overlayService);
    }

    private OverlayService injectOverlayService2(OverlayService instance) {
      // The TestController and the preferences repository here are the shared scoped instances,
      // while the network and analytics repositories are new instances for this service.
      OverlayService_MembersInjector.injectTestController(instance, singletonCImpl.testControllerProvider.get());
      OverlayService_MembersInjector.injectNetworkRepository(instance, singletonCImpl.networkRepositoryProvider.get());
      OverlayService_MembersInjector.injectPreferencesRepository(instance, singletonCImpl.preferencesRepositoryProvider.get());
      OverlayService_MembersInjector.injectAnalyticsRepository(instance, singletonCImpl.firebaseAnalyticsRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Root of the graph: it holds every application-wide provider, creates them once in initialize,
   * and is passed to every child builder.
   */
  private static final class SingletonCImpl extends SpeedTestApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Reads the context from the ApplicationContextModule given to the builder; every system
     * provider below is built on it.
     */
    private Provider<Context> provideContextProvider;

    private Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

    /**
     * The same object as the field above, cast to the interface in initialize, so both hand out
     * one instance.
     */
    private Provider<PreferencesRepository> preferencesRepositoryProvider;

    private Provider<FirebaseAnalyticsRepository> firebaseAnalyticsRepositoryProvider;

    private Provider<FirebaseRemoteConfigRepository> firebaseRemoteConfigRepositoryProvider;

    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<TestDataRepository> testDataRepositoryProvider;

    private Provider<ResourcesProvider> resourcesProvider;

    private Provider<NetworkRepository> networkRepositoryProvider;

    private Provider<TestController> testControllerProvider;

    private Provider<WorkManagerSchedulerRepository> workManagerSchedulerRepositoryProvider;

    /**
     * Raw type; used only to build the CopyUserIdUseCase factory in ViewModelCImpl.
     */
    private Provider provideClipboardProvider;

    /**
     * Kept as a plain factory field, because the assisted factory below wraps it directly rather
     * than a Provider.
     */
    private SchedulerWorker_Factory schedulerWorker_Factory;

    private Provider<SchedulerWorker_AssistedFactory> schedulerWorker_AssistedFactoryProvider;

    /**
     * Built from a one-entry worker map, so SchedulerWorker is the only worker this graph can
     * create.
     */
    private Provider<HiltWorkerFactory> hiltWorkerFactoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize only creates providers; the objects themselves are made on the first get, so
      // building the component does not build the database.
      initialize(applicationContextModuleParam);
    }

    /**
     * Order matters: each provider is assigned after the ones it takes, because the factories
     * capture the field values at create time. For example, testControllerProvider needs
     * networkRepositoryProvider to be set first, and moving it above would capture null.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideContextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModuleParam);
      // DoubleCheck makes get return one PreferencesRepositoryImpl for this component's life,
      // created on the first request; Gson comes from an unscoped factory and is asked for only at
      // that point.
      this.preferencesRepositoryImplProvider = DoubleCheck.provider(PreferencesRepositoryImpl_Factory.create(provideContextProvider, SystemModule_ProvideGsonFactory.create()));
      this.preferencesRepositoryProvider = (Provider) preferencesRepositoryImplProvider;
      // Unscoped: every get builds a new analytics repository, with the analytics instance,
      // context and location manager fetched afresh from their factories.
      this.firebaseAnalyticsRepositoryProvider = (Provider) FirebaseAnalyticsRepositoryImpl_Factory.create(FirebaseModule_ProvideFirebaseAnalyticsFactory.create(), provideContextProvider, SystemModule_ProvideLocationManagerFactory.create(provideContextProvider));
      // Remote config is made anew on each get, but it depends on the scoped preferences provider,
      // so every instance shares that one repository.
      this.firebaseRemoteConfigRepositoryProvider = (Provider) FirebaseRemoteConfigRepositoryImpl_Factory.create(FirebaseModule_ProvideRemoteConfigFactory.create(), preferencesRepositoryProvider);
      // One AppDatabase per component, built lazily on the first get.
      this.provideAppDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvideAppDatabaseFactory.create(provideContextProvider));
      // The DAO factory reads from the scoped database provider, so every TestDataRepository,
      // though new each time, works on the same AppDatabase.
      this.testDataRepositoryProvider = (Provider) TestDataRepositoryImpl_Factory.create(DatabaseModule_ProvideTestDataDaoFactory.create(provideAppDatabaseProvider));
      // Unscoped ResourcesProvider over the application context; NetworkRepositoryImpl and
      // ChartsViewModel use it.
      this.resourcesProvider = ResourcesProvider_Factory.create(provideContextProvider);
      // The Wi-Fi and connectivity managers come from unscoped factories and are fetched for each
      // new NetworkRepository.
      this.networkRepositoryProvider = (Provider) NetworkRepositoryImpl_Factory.create(SystemModule_ProvideWifiManagerFactory.create(provideContextProvider), SystemModule_ProvideConnectivityManagerFactory.create(provideContextProvider), resourcesProvider);
      // Assigned after its four inputs. The DoubleCheck wrapper is what makes the controller
      // shared, so removing it would give each user its own controller.
      this.testControllerProvider = DoubleCheck.provider(TestController_Factory.create(networkRepositoryProvider, testDataRepositoryProvider, preferencesRepositoryProvider, firebaseAnalyticsRepositoryProvider));
      // The WorkManager handle comes from an unscoped factory and is fetched for each repository
      // instance.
      this.workManagerSchedulerRepositoryProvider = (Provider) WorkManagerSchedulerRepositoryImpl_Factory.create(SystemModule_ProvideWorkManagerFactory.create(provideContextProvider));
      this.provideClipboardProvider = SystemModule_ProvideClipboardFactory.create(provideContextProvider);
      // A plain factory, not a Provider; the worker's preferences repository and TestController
      // are the scoped singletons.
      this.schedulerWorker_Factory = SchedulerWorker_Factory.create(preferencesRepositoryProvider, testControllerProvider);
      // Wraps the factory so that values known only when WorkManager creates the worker are passed
      // in then, alongside the injected ones.
      this.schedulerWorker_AssistedFactoryProvider = SchedulerWorker_AssistedFactory_Impl.create(schedulerWorker_Factory);
      // The worker map is keyed by class name, as WorkManager asks for a worker by name.
      this.hiltWorkerFactoryProvider = WorkerFactoryModule_ProvideFactoryFactory.create((Provider) MapProviderFactory.<String, WorkerAssistedFactory<? extends ListenableWorker>>builder(1)
          .put("com.zalrobex.speedtest.common.service.SchedulerWorker", (Provider) schedulerWorker_AssistedFactoryProvider)
          .build());
    }

    /**
     * Unscoped, so each call returns a new repository; it is used only to inject MainActivity.
     */
    private FirebaseRemoteConfigRepository firebaseRemoteConfigRepository() {
      return firebaseRemoteConfigRepositoryProvider.get();
    }

    @Override
    public void injectSpeedTestApplication(SpeedTestApplication speedTestApplication) {
      // Forwards to the helper that sets the application's three fields.
      injectSpeedTestApplication2(speedTestApplication);
    }

    @Override
    public void injectUpdateReceiver(UpdateReceiver updateReceiver) {
      injectUpdateReceiver2(updateReceiver);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Empty, because nothing in this graph contributes to this set.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new builder on each call; every retained component it makes shares this
      // singleton component.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(this);
    }

    private SpeedTestApplication injectSpeedTestApplication2(SpeedTestApplication instance) {
      // The HiltWorkerFactory provider is unscoped, so each get builds a new factory over the
      // worker map; the application keeps the one it receives here.
      SpeedTestApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactoryProvider.get());
      SpeedTestApplication_MembersInjector.injectAnalyticsRepository(instance, firebaseAnalyticsRepositoryProvider.get());
      // Preferences is the scoped instance shared with every other user in the graph.
      SpeedTestApplication_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
      return instance;
    }

    private UpdateReceiver injectUpdateReceiver2(UpdateReceiver instance) {
      // UpdateReceiver gets a new analytics repository and a new scheduler repository on every
      // injection, but the shared preferences instance.
      UpdateReceiver_MembersInjector.injectAnalyticsRepository(instance, firebaseAnalyticsRepositoryProvider.get());
      UpdateReceiver_MembersInjector.injectWorkManagerSchedulerRepository(instance, workManagerSchedulerRepositoryProvider.get());
      UpdateReceiver_MembersInjector.injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
      return instance;
    }
  }
}
