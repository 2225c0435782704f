package com.zalrobex.sdk.stats.resources.repository

interface AuthRepositorySdk {
    /**
     * Hands the client credentials to the SDK; callback runs once they have been taken.
     */
    fun updateClientCredentials(clientId: String, clientSecret: String, callback: () -> Unit = {})
}
