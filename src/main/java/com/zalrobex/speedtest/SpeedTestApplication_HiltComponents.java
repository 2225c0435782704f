/*
 * Groups the abstract component types that Dagger with Hilt implements for this app, with one
 * nested class per lifetime scope and one builder-binding interface per component. Control runs
 * down a tree of builders. SingletonC hands out the retained and service builders, and
 * ActivityRetainedC hands out the activity builder. ActivityC hands out fragment, view and
 * view-model builders, and FragmentC hands out the view-with-fragment builder. Each Builder takes
 * the object its scope is tied to, such as an Activity, Service, View, Fragment or saved-state
 * holder, before build() is called.
 */
package com.zalrobex.speedtest;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import com.zalrobex.speedtest.common.service.OverlayService_GeneratedInjector;
import com.zalrobex.speedtest.sdk.UpdateReceiver_GeneratedInjector;

import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * A collection of Components that are used for code generation in Dagger+Hilt.
*/
public final class SpeedTestApplication_HiltComponents {
  /**
   * Private, so the outer class cannot be instantiated; it holds nothing but nested types, so it
   * acts only as a namespace.
   */
  private SpeedTestApplication_HiltComponents() {
  }

  /**
   * Retained-scope component, which in Hilt outlives a single activity instance across
   * configuration changes; it sits between SingletonC and ActivityC.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Gives the builder for activity components under this retained scope; ActivityC.Builder takes
     * the Activity through activity(...) before build().
     */
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    /**
     * Exposes the lifecycle object of this retained scope, on which Hilt lets callers register
     * listeners that run when the scope is cleared.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    /**
     * Set the SavedStateHandleHolder first, then call build(); build() is typed to return the
     * broad ActivityRetainedComponent, not ActivityRetainedC.
     */
    public interface Builder extends ActivityRetainedComponentBuilder {
      @Override
      ActivityRetainedComponent build();

      @Override
      ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);
    }
  }

  /**
   * Activity-scoped component; it implements MainActivity_GeneratedInjector together with the
   * activity view-model entry points, and it parents fragment, view and view-model components.
   */
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    /**
     * Supplies the object that Hilt's DefaultViewModelFactories uses to wrap the activity's
     * default view-model factory.
     */
    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /**
     * Builder for ViewModelC, the scope in which view models for this activity are created.
     */
    @Override
    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    /**
     * Raw Map, so the types of its keys and values are not checked at compile time.
     */
    @Override
    public abstract Map getViewModelKeys();

    /**
     * Builder for ViewC, the component for views hosted directly by the activity rather than
     * inside a fragment.
     */
    public abstract ViewComponentBuilder viewComponentBuilder();

    /**
     * Call activity(...) and then build(); build() returns the broad ActivityComponent type.
     */
    public interface Builder extends ActivityComponentBuilder {
      @Override
      ActivityComponentBuilder activity(Activity activity);

      @Override
      ActivityComponent build();
    }
  }

  /**
   * Component that lives as long as one view model; HiltViewModelFactory reads its two maps to
   * choose what creates a requested view model.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Raw Map of assisted view-model factories, for view models that take extra creation-time
     * arguments.
     */
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    /**
     * Raw Map of ordinary view-model providers; like the assisted map, its entry types are
     * unchecked at compile time.
     */
    @Override
    public abstract Map getHiltViewModelMap();

    /**
     * Takes both a SavedStateHandle and a ViewModelLifecycle, each setter returning the builder
     * for chaining, before build().
     */
    public interface Builder extends ViewModelComponentBuilder {
      @Override
      ViewModelComponent build();

      @Override
      ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle);

      @Override
      ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);
    }
  }

  /**
   * Service-scoped component reached through SingletonC.serviceComponentBuilder(); beyond its
   * Builder and OverlayService_GeneratedInjector it declares no members and offers no child
   * builders.
   */
  public abstract static class ServiceC implements OverlayService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Call service(...) with the Service, then build().
     */
    public interface Builder extends ServiceComponentBuilder {
      @Override
      ServiceComponent build();

      @Override
      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * Component for views hosted directly by an activity, reached through
   * ActivityC.viewComponentBuilder(); it offers no child builders.
   */
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    public interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      ViewComponentBuilder view(View view);
    }
  }

  /**
   * Fragment-scoped component reached through ActivityC.fragmentComponentBuilder(); it parents
   * views inside the fragment.
   */
  public abstract static class FragmentC implements FragmentComponent,
      GeneratedComponent {
    /**
     * Plays the same role as ActivityC's method, but for the fragment's default view-model
     * factory.
     */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /**
     * Builder for ViewWithFragmentC, the component for views whose host is this fragment.
     */
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    /**
     * Call fragment(...) with the androidx Fragment, then build().
     */
    public interface Builder extends FragmentComponentBuilder {
      FragmentComponent build();

      FragmentComponentBuilder fragment(androidx.fragment.app.Fragment fragment);
    }
  }

  /**
   * Leaf of the activity branch: views inside a fragment; it declares no members and offers no
   * child builders.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    public interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * Each of these seven interfaces declares one bind method that maps a component's own Builder to
   * the framework's general builder type for that scope.
   */
  public interface ActivityRetainedCBuilderModule {
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  public interface ActivityCBuilderModule {
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  public interface ViewModelCBuilderModule {
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  public interface ServiceCBuilderModule {
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  public interface ViewCBuilderModule {
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  public interface FragmentCBuilderModule {
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  public interface ViewWithFragmentCBuilderModule {
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Application-wide root of the tree; it implements the injector interfaces for
   * SpeedTestApplication and UpdateReceiver and hands out the two top-level builders.
   */
  public abstract static class SingletonC implements SpeedTestApplication_GeneratedInjector,
      UpdateReceiver_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Raw Set, so its element type is not checked at compile time.
     */
    public abstract Set getDisableFragmentGetContextFix();

    /**
     * Entry to the activity branch: from here come retained, then activity, fragment and view
     * components.
     */
    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * Entry to the service branch; ServiceC has no child builders.
     */
    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }

}
