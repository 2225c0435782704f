/*
 * Runs the SDK opt-in flow. addCallback logs an opt-in and checks the stored client credentials,
 * then either registers the session account or records a client-credential init error. The
 * callback is called in both cases. Credentials that are already validated go straight to the
 * valid path. Unvalidated ones go through the StatsScheduler: its boolean result picks the path,
 * and its failure callback counts as invalid. The session controller, credentials validator and
 * event logger are fetched from InfoProviderHolder only on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.logger.Logger

internal class SdkRegistrationManager(private val context: Context) :
    PolicyHolder {

    /**
     * The policy is read once from the SDK repository at construction; after that it changes only
     * through setPolicy.
     */
    private var policy: FlagProvider = context.getSdkRepository().getPolicy()
    override fun getPolicy(): FlagProvider = policy
    override fun setPolicy(policy: FlagProvider) { this.policy = policy }

    private var optedIn = false

    private val configLazy = lazy {
        InfoProviderHolder.getProvider(context).getSessionController()
    }

    private val settingsLazy = lazy {
        InfoProviderHolder.getProvider(context).getCredentialsValidator()
    }

    private val accountLazy = lazy {
        InfoProviderHolder.getProvider(context).getEventLogger()
    }

    private val storage = SdkInitErrorHandler(context)
    private val analytics: StatsScheduler = CredentialsRepository(context)

    private val accountRepository: EventLogger
        get() = accountLazy.value
    private val sdkConfig: SessionController
        get() = configLazy.value
    private val settings: CredentialsValidator
        get() = settingsLazy.value

    override fun addCallback(callback: () -> Unit) {

        optedIn = true
        accountRepository.logEvent(SdkEvent3.SdkOptIn)

        // The callback does not run right away. On the valid path it runs only when the session
        // controller's listener delivers an account; on the invalid path it runs right after the
        // error is recorded.
        checkCredentials(
            onValid = {
                sdkConfig
                    .addListener { sdkAccount ->
                        UserRegistrationTrigger
                            .registerAccount(sdkAccount)
                        accountRepository
                            .logMessage(sdkAccount.weplanAccountId)

                        accountRepository
                            .setUserProperties {
                                log(RegistrationField.Registered, sdkAccount.hasValidWeplanAccount().toString())
                            }

                        accountRepository
                            .logEvent(SdkEvent3.SignUp)

                        // Analytics status is synced before optedIn is cleared and the callback
                        // runs, in the same order as the invalid path.
                        context.syncAnalyticsStatus()
                        optedIn = false
                        callback()
                    }
            },
            onInvalid = {
                context.syncAnalyticsStatus()
                storage.handleInitError(ConnectionResult.ClientCredential)
                optedIn = false
                callback()
            }
        )
    }

    private fun checkCredentials(onValid: () -> Unit, onInvalid: () -> Unit) {
        Logger.Log.tag("Credentials").info("Check Credentials")
        // A null result is replaced by EmptyCredentials, which then goes through the same isValid
        // check.
        val clientCredentials = settings.getCredentials() ?: ClientCredentials.EmptyCredentials
        if (clientCredentials.isValid()) {

            Logger.Log
                .tag("Credentials")
                .info(
                    "Valid Credentials:\n" +
                        " - ClientId: ${clientCredentials.getClientId()}\n" +
                        " - Validated: ${clientCredentials.hasBeenValidated()}"
                )

            if (clientCredentials.hasBeenValidated()) {
                onValid()
            } else {
                analytics.schedule(
                    clientCredentials,
                    {
                        if (it) {
                            onValid()
                        } else {
                            onInvalid()
                        }
                    },
                    {
                        onInvalid()
                    }
                )
            }

        } else {
            onInvalid()
        }
    }
}
