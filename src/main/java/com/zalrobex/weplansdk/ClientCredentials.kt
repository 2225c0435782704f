package com.zalrobex.weplansdk

interface ClientCredentials {
    /**
     * Identificador del Cliente SDK. (Client ID)
     */
    fun getClientId(): String
    /**
     * Clave del cliente/app para obtener API Token.
     */
    fun getClientSecret(): String

    /**
     * Valida si las credenciales son válidas para operar el SDK.
     */
    fun isValid(): Boolean {
        // Both fields must be non-empty; a blank secret alone makes the credentials invalid.
        return getClientId().isNotEmpty() && getClientSecret().isNotEmpty()
    }

    /**
     * Especificar si las credenciales ya han sido validadas.
     */
    fun hasBeenValidated(): Boolean

    /**
     * Obtencion de api token
     */
    fun getApiToken(appPackage: String): String {
        // Encodes "clientId:clientSecret:appPackage:android"; a null encoding result becomes an
        // empty token.
        return Base64Codec()
            .encode("${getClientId()}:${getClientSecret()}:$appPackage:android")
            .orEmpty()
    }

    /**
     * @see ClientCredentials.
     */
    object EmptyCredentials: ClientCredentials {
        override fun getClientId(): String = ""

        override fun getClientSecret(): String = ""

        /**
         * Both fields are empty, so isValid() is always false here.
         */
        override fun hasBeenValidated(): Boolean = false

    }

}
