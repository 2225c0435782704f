package com.zalrobex.speedtest;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import com.zalrobex.speedtest.common.service.OverlayService_GeneratedInjector;
import com.zalrobex.speedtest.sdk.UpdateReceiver_GeneratedInjector;

import java.util.Map;
import java.util.Set;

/**
 * A collection of Components that are used for code generation in Dagger+Hilt.
*/
public final class SpeedTestApplication_HiltComponents {
  /**
   * Holds only the nested component types and is never instantiated.
   */
  private SpeedTestApplication_HiltComponents() {
  }

  /**
   * Created from SingletonC.retainedComponentBuilder(); it hands out ActivityC builders through
   * activityComponentBuilder().
   */
  public abstract static class ActivityRetainedC implements W5.b_2,
      a6.a_2.a_3,
      a6.b_2.d_2,
      c6.a_2 {
    @Override
    public abstract Y5.a_2 activityComponentBuilder();

    @Override
    public abstract V5.a_2 getActivityRetainedLifecycle();

    /**
     * The setters return the builder itself, so calls chain before build(). Every Builder here
     * follows this pattern.
     */
    public interface Builder extends Y5.b_2 {
      @Override
      W5.b_2 build();

      @Override
      Y5.b_2 savedStateHandleHolder(a6.g_2 savedStateHandleHolder);
    }
  }

  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      W5.a_2,
      Z5.a_2.a_3,
      Z5.e_2,
      c6.a_2 {
    /**
     * Each of these returns the type a child Builder extends: FragmentC here, ViewC below, and
     * ViewModelC through getViewModelComponentBuilder().
     */
    public abstract Y5.c_2 fragmentComponentBuilder();

    @Override
    public abstract Z5.a_2.b_2 getHiltInternalFactoryFactory();

    @Override
    public abstract Y5.f_2 getViewModelComponentBuilder();

    @Override
    public abstract Map getViewModelKeys();

    public abstract Y5.e_2 viewComponentBuilder();

    public interface Builder extends Y5.a_2 {
      @Override
      Y5.a_2 activity(Activity activity);

      @Override
      W5.a_2 build();
    }
  }

  public abstract static class ViewModelC implements W5.f_2,
      Z5.c_2.d_2,
      c6.a_2 {
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    @Override
    public abstract Map getHiltViewModelMap();

    public interface Builder extends Y5.f_2 {
      @Override
      W5.f_2 build();

      @Override
      Y5.f_2 savedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle);

      @Override
      Y5.f_2 viewModelLifecycle(V5.c_2 viewModelLifecycle);
    }
  }

  /**
   * Services get their own component, apart from the activity branch, and OverlayService is
   * injected from it.
   */
  public abstract static class ServiceC implements OverlayService_GeneratedInjector,
      W5.d_2,
      c6.a_2 {
    public interface Builder extends Y5.d_2 {
      @Override
      W5.d_2 build();

      @Override
      Y5.d_2 service(Service service);
    }
  }

  public abstract static class ViewC implements W5.e_2,
      c6.a_2 {
    public interface Builder extends Y5.e_2 {
      W5.e_2 build();

      Y5.e_2 view(View view);
    }
  }

  public abstract static class FragmentC implements W5.c_2,
      c6.a_2 {
    public abstract Z5.a_2.b_2 getHiltInternalFactoryFactory();

    /**
     * A fragment component's children are ViewWithFragmentC builders.
     */
    public abstract Y5.g_2 viewWithFragmentComponentBuilder();

    public interface Builder extends Y5.c_2 {
      W5.c_2 build();

      Y5.c_2 fragment(androidx.fragment.app.Fragment fragment);
    }
  }

  public abstract static class ViewWithFragmentC implements W5.g_2,
      c6.a_2 {
    public interface Builder extends Y5.g_2 {
      W5.g_2 build();

      Y5.g_2 view(View view);
    }
  }

  /**
   * Each bind pairs a concrete Builder with the supertype that the parent's builder method
   * returns, so parents never name the child class.
   */
  public interface ActivityRetainedCBuilderModule {
    Y5.b_2 bind(ActivityRetainedC.Builder builder);
  }

  public interface ActivityCBuilderModule {
    Y5.a_2 bind(ActivityC.Builder builder);
  }

  public interface ViewModelCBuilderModule {
    Y5.f_2 bind(ViewModelC.Builder builder);
  }

  public interface ServiceCBuilderModule {
    Y5.d_2 bind(ServiceC.Builder builder);
  }

  public interface ViewCBuilderModule {
    Y5.e_2 bind(ViewC.Builder builder);
  }

  public interface FragmentCBuilderModule {
    Y5.c_2 bind(FragmentC.Builder builder);
  }

  public interface ViewWithFragmentCBuilderModule {
    Y5.g_2 bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root of the tree. It creates ActivityRetainedC and ServiceC builders and injects the
   * application and UpdateReceiver.
   */
  public abstract static class SingletonC implements SpeedTestApplication_GeneratedInjector,
      UpdateReceiver_GeneratedInjector,
      a6.b_2.b_3,
      a6.h_2.a_2,
      c6.a_2 {
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract Y5.b_2 retainedComponentBuilder();

    @Override
    public abstract Y5.d_2 serviceComponentBuilder();
  }

}
