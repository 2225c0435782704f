/*
 * Reports SDK initialisation failures and the client id to the host through HostReceiver, using
 * credentials from a lazily fetched validator.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver

class SdkInitErrorHandler(
    private val context: Context
) {

    private val sdkRepositoryLazy = lazy { InfoProviderHolder.getProvider(context).getCredentialsValidator() }
    private val sdkRepository by sdkRepositoryLazy

    fun handleInitError(sdkInitError: ConnectionResult) {
        sdkInitError.apply {
            // Inactive results send nothing. Missing credentials fall back to EmptyCredentials'
            // client id. OptOut and ClientCredential get their own exceptions, while AlreadyInit
            // and Unknown both map to UnknownException.
            if (isActive) {
                val thirdPartyClientId = (sdkRepository.getCredentials() ?: ClientCredentials.EmptyCredentials).getClientId()

                val sdkException = when (this) {
                    ConnectionResult.OptOut -> SdkException.OptOutUserException
                    ConnectionResult.ClientCredential -> SdkException.SdkRegisterErrorException
                    ConnectionResult.AlreadyInit,
                    ConnectionResult.Unknown -> SdkException.UnknownException
                }
                HostReceiver.sendError(context, thirdPartyClientId, sdkException)
            }
        }
    }

    fun sendClientId() {
        HostReceiver.sendClientId(context, (sdkRepository.getCredentials() ?: ClientCredentials.EmptyCredentials).getClientId())
    }
}
