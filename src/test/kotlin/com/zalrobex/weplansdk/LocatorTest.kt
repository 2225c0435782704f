package com.zalrobex.weplansdk

import android.app.Application
import android.content.ContextWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The locator hands every caller, whatever context it holds, the one provider and the one repository it built. */
@RunWith(RobolectricTestRunner::class)
class LocatorTest {

    @Test
    fun `callers from the application and from another context reach the same repositories`() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = ContextWrapper(app)

        val fromApp = app.repositoryProvider()
        val fromService = InfoProviderHolder.getProvider(service)

        assertSame(fromApp, fromService)
        assertSame(fromApp.getRemoteConfig(), fromService.getRemoteConfig())
        assertSame(fromApp.getSimManager(), fromService.getSimManager())
    }
}
