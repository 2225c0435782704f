/*
 * Decides whether client credentials need a check and keeps the last good set in memory.
 * getCredentials serves the cache and falls back to the credentials source. Both validate methods
 * first compare the incoming set with the current one and skip all remote work when it matches an
 * already validated set. Otherwise the set goes to the scheduler, and a positive result is stored
 * back through the source, wrapped as validated, before the caller is told.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

internal class CredentialsChecker(private val apiDatasource: MarkerQ,
                         clientCredentialsDataSource: ResultProvider,
                         clientCredentialsValidator: StatsScheduler): CredentialsValidator {

    private val clientCredentialsDataSource = clientCredentialsDataSource
    private val clientCredentialsValidator = clientCredentialsValidator
    private var cachedCredentials: ClientCredentials? = null

    /**
     * Wraps a set so that hasBeenValidated reports true while every other call is delegated;
     * wrapping is how a passed check is recorded.
     */
    class ValidatedClientCredentials(rawCredentials: ClientCredentials): ClientCredentials {

        private val rawCredentials = rawCredentials

        override fun getApiToken(appPackage: String): String = rawCredentials.getApiToken(appPackage)
        override fun getClientId(): String = rawCredentials.getClientId()
        override fun getClientSecret(): String = rawCredentials.getClientSecret()
        override fun hasBeenValidated(): Boolean = true
        override fun isValid(): Boolean = rawCredentials.isValid()
    }

    override fun getCredentials(): ClientCredentials {
        // Only valid credentials are cached. An invalid set from the source is returned but read
        // again on the next call, and a missing one yields EmptyCredentials.
        return cachedCredentials ?: kotlin.run {
            clientCredentialsDataSource.current?.also {
                if (it.isValid()) {
                    cachedCredentials = it
                }
            } ?: ClientCredentials.EmptyCredentials
        }
    }

    override fun validateCredentials(clientCredentials: ClientCredentials, callback: () -> Unit) {
        if (isSameValidCredentials(clientCredentials)) {
            callback()
            return
        }

        clientCredentialsDataSource.requestUpdate(clientCredentials) {
            // Cleared once the source has taken the update, so the next getCredentials reads the
            // new set instead of the old cache.
            cachedCredentials = null
            callback()
        }
    }

    override fun validateCredentialsWith(clientCredentials: ClientCredentials, onCredentialsChecked: (Boolean) -> Unit, onCredentialsNotChecked: () -> Unit) {
        val whenCredentialsChecked: (Boolean) -> Unit = { isValid ->
            if (isValid) {
                // On the API path this runs only after the stored update completes; a false result
                // leaves the cache as it was.
                cachedCredentials = ValidatedClientCredentials(clientCredentials)
                onCredentialsChecked(true)
            } else {
                onCredentialsChecked(false)
            }
        }

        if (isSameValidCredentials(clientCredentials)) {
            whenCredentialsChecked(true)
        } else {
            validateCredentialsWithApi(clientCredentials, whenCredentialsChecked, onCredentialsNotChecked)
        }
    }

    private fun isSameValidCredentials(clientCredentials: ClientCredentials): Boolean {
        val currentCredentials = getCredentials()

        // All four must hold, so a match against an unvalidated current set still goes through a
        // check.
        return currentCredentials.getClientId() == clientCredentials.getClientId()
            && currentCredentials.getClientSecret() == clientCredentials.getClientSecret()
            && currentCredentials.hasBeenValidated()
            && clientCredentials.isValid()
    }

    private fun validateCredentialsWithApi(clientCredentials: ClientCredentials, onCredentialsChecked: (Boolean) -> Unit, onCredentialsNotChecked: () -> Unit) {
        Logger.tag("Credentials").info("Checking credentials through API")

        val whenCredentialsChecked: (Boolean) -> Unit = {
            if (it) {
                // True is reported only from the store's completion, and onCredentialsNotChecked
                // passes straight through to the scheduler.
                clientCredentialsDataSource.requestUpdate(ValidatedClientCredentials(clientCredentials)) {
                    onCredentialsChecked(true)
                }
            } else {
                onCredentialsChecked(false)
            }
        }

        clientCredentialsValidator.schedule(clientCredentials, whenCredentialsChecked, onCredentialsNotChecked)
    }
}
