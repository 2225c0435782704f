// The SDK's ContentProvider, created at process start, hands the app the real host-API repositories.
package com.zalrobex.sdk.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtendedSdkProviderTest {

    @Test
    fun providerStartHandsTheAppTheRealRepositories() {
        // The process start: the manifest's providers run before Application.onCreate (AppStartEnvironment).
        ApplicationProvider.getApplicationContext<Context>()

        // This is the repository provider that the SDK's resources controller holds once the
        // process has started.
        val repositories = SdkResourcesController.repositoryProvider

        // Class names are compared as strings, so a different implementation, a wrapper or a
        // renamed class fails the check.
        assertEquals("com.zalrobex.weplansdk.SdkRepositoryProviderImpl", repositories.javaClass.name)
        // Each repository the host API uses must be the concrete SDK class and not some other
        // implementation.
        assertEquals("com.zalrobex.weplansdk.SpeedTestRepository", repositories.speedTestRepository.javaClass.name)
        assertEquals("com.zalrobex.weplansdk.WebAnalysisRepository", repositories.webRepository.javaClass.name)
        assertEquals("com.zalrobex.weplansdk.AuthRepository", repositories.authRepository.javaClass.name)
        // The event provider is checked the same way, on the same controller.
        assertEquals("com.zalrobex.weplansdk.ServiceEventDetectorProvider", SdkResourcesController.eventProvider.javaClass.name)
    }
}
