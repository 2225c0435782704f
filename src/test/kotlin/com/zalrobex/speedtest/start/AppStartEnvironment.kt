package com.zalrobex.speedtest.start

import javax.inject.Named
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric's test environment with the one step it leaves out of a process start: the
 * manifest's ContentProviders are created (in their initOrder) before Application.onCreate, as
 * Android does. Every Robolectric test gets it through the plugin file in
 * META-INF/services (org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec).
 */
class AppStartEnvironment(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    lifecyclePlugins: Array<TestEnvironmentLifecyclePlugin>,
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins) {
    init {
        setInstallContentProviders(true)
        // before any Application of this sandbox builds the SDK's clients
        StandIns.pointAtThisMachine()
    }
}

class AppStartEnvironmentSpec : AndroidSandbox.TestEnvironmentSpec(AppStartEnvironment::class.java)
