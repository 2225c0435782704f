// Enable / disable behind the credential check (the licence check; its stand-in always refuses).
package com.zalrobex.weplansdk

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.weplansdk.init.WeplanSdkException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.CredentialsServer

/**
 * The backend URL is a process-wide system property; each test sets it itself, and tearDown clears
 * it.
 */
@RunWith(RobolectricTestRunner::class)
class SdkEnableTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() {
        // Cleared so that a later test does not send to this test's server, which by then may be
        // stopped.
        System.clearProperty("base.url.api.backend.example")
    }

    /**
     * Set only by onSdkInit, so a test can assert that a refused check never reports
     * initialisation.
     */
    private var initialized = false

    /** The app's own builder chain (SdkUtil.enableWeplanSdk), with the app's placeholders. */
    private fun enable(): WeplanSdkException? {
        var error: WeplanSdkException? = null
        WeplanSdk.withContext(context)
            .withClientId("YOUR_CLIENT_ID")
            .withClientSecret("YOUR_CLIENT_SECRET")
            .allowingAndroidOreo()
            .showingNotification(SdkNotificationKind.Background)
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() { initialized = true }
                override fun onSdkError(weplanSdkException: WeplanSdkException) { error = weplanSdkException }
            }).enable()
        // Waits up to awaitMain's default 10 s for onSdkError; null means no error arrived in that
        // time.
        return awaitMain { error }
    }

    @Test
    fun enablingWithThePlaceholdersEndsInTheLicenceError() {
        val backend = CredentialsServer(0).start()
        try {
            System.setProperty("base.url.api.backend.example", backend.baseUrl())
            // Stored off first, so the false from isEnabled afterwards shows the refused check did
            // not switch it on.
            context.repositoryProvider().getPreferenceStore().saveBooleanPreference("sdk_enabled", false)

            val error = enable()

            assertEquals(SdkException.ClientCredentialsNotValidException.errorCode, error?.code)
            // The request log shows the client id reached the credentials endpoint, so the refusal
            // came from the server's answer.
            assertTrue(backend.requests().any { it.startsWith("POST /v4/credentials") && "YOUR_CLIENT_ID" in it })
            assertFalse(WeplanSdk.isEnabled(context))
            assertFalse(initialized)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun unreachableBackendEndsInTheRegisterError() {
        val backend = CredentialsServer(0).start()
        System.setProperty("base.url.api.backend.example", backend.baseUrl())
        // Stopping the server right after taking its URL leaves a port that nothing listens on, so
        // the registration request cannot connect.
        backend.stop()

        // A failed connection must give the register error, not the credentials error.
        assertEquals(SdkException.SdkRegisterErrorException.errorCode, enable()?.code)
    }

    @Test
    fun disableClearsTheStoredEnabledFlag() {
        // Set to true first, so the wait below ends only once disable has cleared the flag.
        context.repositoryProvider().getPreferenceStore().saveBooleanPreference("sdk_enabled", true)

        WeplanSdk.disable(context)

        // takeIf turns true into null, so awaitMain keeps polling until isEnabled reads false; on
        // timeout it returns null and the assertion fails.
        assertEquals(false, awaitMain { WeplanSdk.isEnabled(context).takeIf { !it } })
    }
}
