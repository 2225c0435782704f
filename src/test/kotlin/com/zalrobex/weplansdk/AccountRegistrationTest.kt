// Registration runs the credential check (the licence check, its stand-in refuses), so no account is made; the user id the app shows.
package com.zalrobex.weplansdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zalrobex.speedtest.common.util.setSdkCredentials
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import standin.CredentialsServer

/** The registration manager is the one the SDK's locator hands SdkSyncManager (its ping KPI sync). */
@RunWith(RobolectricTestRunner::class)
class AccountRegistrationTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        // The backend URL override is a JVM-wide system property, so it is cleared to keep it from
        // reaching later tests.
        System.clearProperty("base.url.api.backend.example")
    }

    @Test
    fun refusedCredentialsLeaveTheAccountUnregistered() {
        // Port 0 lets the system choose a free port, and baseUrl reports the port that was bound.
        val backend = CredentialsServer(0).start()
        try {
            System.setProperty("base.url.api.backend.example", backend.baseUrl())
            setSdkCredentials()
            // Waits until the validator holds a non-empty client id, so the registration below
            // runs with the placeholder credentials already stored.
            awaitMain { app.repositoryProvider().getCredentialsValidator().getCredentials()?.getClientId()?.takeIf { it.isNotEmpty() } }
            var done = false

            ProviderHolder.getProvider(app).getSdkRegistrationManager().addCallback { done = true }

            // takeIf turns false into null, so the wait keeps going until the callback has set
            // done.
            assertTrue(awaitMain { done.takeIf { it } } == true)
            // The refused request must be the one that carried the placeholder client id.
            assertTrue(backend.requests().any { it.startsWith("POST /v4/credentials") && "YOUR_CLIENT_ID" in it })
            val account = WeplanSdk.Settings.Id(app).getBasicInfo(app)
            assertFalse(account.isRegistered)
            assertEquals("", account.accountId)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theSdkAccountMadeBehindTheCheckIsKeptForLaterListeners() {
        app.prepareBehindTheCheck()
        val sessions = app.repositoryProvider().getSessionController()
        val accounts = CopyOnWriteArrayList<SubscriptionSet>()

        sessions.addListener { accounts.add(it) }
        checkNotNull(awaitMain { accounts.getOrNull(0) })
        // The second listener is added only after the first has heard an account, and it must
        // still receive one with the same id.
        sessions.addListener { accounts.add(it) }
        checkNotNull(awaitMain { accounts.getOrNull(1) })

        assertTrue(accounts[0].weplanAccountId.isNotEmpty())
        assertEquals(accounts[0].weplanAccountId, accounts[1].weplanAccountId)
    }

    @Test
    fun appUserIdIsAppendedToTheSdkUserId() {
        val id = WeplanSdk.Settings.Id(app)

        id.setAppUserId("user-42")

        // Only the suffix, a colon and then the app user id, is checked; the SDK part before it is
        // not.
        assertTrue(WeplanSdk.getUserId(app).endsWith(":user-42"))
    }
}
