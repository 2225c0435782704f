/*
 * Defines credential checking, with a helper that accepts a raw client id and secret.
 */
package com.zalrobex.weplansdk

interface CredentialsValidator {

    fun validateCredentials(credentials: ClientCredentials, onCredentialsNotChecked: () -> Unit)
    /**
     * Wraps the id and secret in a ClientCredentials that reports it has not been validated, then
     * passes it and both callbacks unchanged to validateCredentialsWith, so implementations only
     * deal with the object form.
     */
    fun validateClientCredentials(
        clientId: String,
        clientSecret: String,
        onCredentialsChecked: (Boolean) -> Unit,
        onCredentialsNotChecked: () -> Unit,
    ) {
        val metadata = object : ClientCredentials {
            override fun getClientId(): String = clientId
            override fun getClientSecret(): String = clientSecret

            override fun hasBeenValidated(): Boolean = false
        }

        validateCredentialsWith(metadata, onCredentialsChecked, onCredentialsNotChecked)
    }

    fun validateCredentialsWith(
        credentials: ClientCredentials,
        onCredentialsChecked: (Boolean) -> Unit,
        onCredentialsNotChecked: () -> Unit
    )

    fun getCredentials(): ClientCredentials?
}
