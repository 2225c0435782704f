package com.zalrobex.weplansdk

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.lang.reflect.Modifier

/**
 * Test support, not a test: each Robolectric test is a new process (a new Application with its own
 * data directory), but one JVM keeps the SDK's process-wide holders, built with an earlier test's
 * Application whose files lie in another directory. Before each Application is created (plugin file
 * in META-INF/services), the holders are cleared, so this test's process builds them again.
 */
class SdkProcessStart : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        // an Android process always has a default uncaught-exception handler (the runtime's, which
        // CrashReporter keeps); this JVM has none
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in $thread"); e.printStackTrace() }
        }
        listOf(
            "com.zalrobex.weplansdk.InfoProviderHolder", "com.zalrobex.weplansdk.ProviderHolder",
            "com.zalrobex.weplansdk.ServiceLocator2", "com.zalrobex.weplansdk.SharedInstanceHolder",
            "com.zalrobex.sdk.core.extension.ServiceManagerSingleton", "com.zalrobex.weplansdk.InstanceProvider",
            "com.zalrobex.weplansdk.ServiceManagerProvider", "com.zalrobex.weplansdk.RepositoryProvider5",
            "com.zalrobex.weplansdk.RepositoryHolder", "com.zalrobex.weplansdk.RepositoryHolder2",
            "com.zalrobex.weplansdk.SdkRepositoryHolder", "com.zalrobex.weplansdk.AccountRepositoryProvider",
            "com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper", "com.zalrobex.sdk.core.database.user.UserDatabaseHelper",
            "com.zalrobex.sdk.stats.repository.RepositoryStatsProviderSingleton",
            "com.zalrobex.sdk.stats.repository.database.SdkStatsRoomDatabaseFactory"
        ).forEach { name ->
            Class.forName(name).declaredFields
                .filter { Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) && !it.type.isPrimitive }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
    }
}
