/*
 * Passes client credentials and the callback to a credentials validator; that validator is fetched
 * from InfoProviderHolder on first use and then kept.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.resources.repository.AuthRepositorySdk

internal class AuthRepository(context: Context): AuthRepositorySdk {

    private val repositoryLazy = lazy {
        InfoProviderHolder.getProvider(context)
        .getCredentialsValidator()
    }

    private val repository: CredentialsValidator
        get() = repositoryLazy.value

    override fun updateClientCredentials(clientId: String, clientSecret: String, callback: () -> Unit) {
        repository.validateCredentials(ClientCredentials(clientId, clientSecret), callback)
    }

    private class ClientCredentials(
        private val clientId: String,
        private val clientSecret: String
    ): com.zalrobex.weplansdk.ClientCredentials {
        override fun getClientId(): String = clientId
        override fun getClientSecret(): String = clientSecret
        /**
         * Always reports false, so every pair passed in counts as not yet validated.
         */
        override fun hasBeenValidated(): Boolean = false

    }
}
