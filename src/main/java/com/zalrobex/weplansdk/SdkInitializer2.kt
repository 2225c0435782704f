/*
 * Resolves credentials off the main thread and, when they are valid, activates SdkInitializer on
 * the ui thread. Activation results go back to the host through HostReceiver as a client id or an
 * error.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

/**
 * Initializes the sdk when the local database exists, the sdk is enabled and the stored
 * credentials are valid. The checks run in a background thread and the result is handled
 * on the ui thread.
 */
internal class SdkInitializer2(private val context: Context) {

    private val sdkRepository by lazy { InfoProviderHolder.getProvider(context).getCredentialsValidator() }

    fun start() {
        // start passes a no-op callback, so callers that need to know when the check ends must use
        // initialize.
        initialize {}
    }

    fun initialize(callback: () -> Unit) {

        doAsync {
            // A missing credential and a not-ready sdk both become EmptyCredentials, so isValid is
            // the single point that decides registration.
            val credentials = when {
                isReady(context) -> sdkRepository.getCredentials() ?: ClientCredentials.EmptyCredentials
                else -> ClientCredentials.EmptyCredentials
            }

            uiThread {
                when {
                    credentials.isValid() -> registerHostReceiver(credentials)
                    else -> Logger.info("Config with null credentials")
                }
                // The callback runs after the check whether or not registration happened. It does
                // not wait for activation to finish.
                callback.invoke()
            }
        }
    }

    private fun isSdkEnabled(): Boolean = SdkLauncher.canInitSdk(context, false)

    private fun databaseExists(context: Context): Boolean = context
        .getDatabasePath("weplan_sdk_data.db")
        .exists()

    private fun isReady(context: Context): Boolean {
        val dbExists = databaseExists(context)
        Logger.info("Database exists: $dbExists")
        return when {
            // The enabled check only runs when the database file exists. A missing file returns
            // false without consulting SdkLauncher.
            dbExists -> {
                val sdkEnabled = isSdkEnabled()
                Logger.info("Sdk Is Enabled: $sdkEnabled")
                sdkEnabled
            }
            else -> false
        }
    }

    private fun registerHostReceiver(clientInfo: ClientCredentials) {
        // Activation success sends the client id to the host; failure sends the client id and the
        // error.
        SdkInitializer(context, clientInfo.getClientId()).activate(
            onSdkInit = {
                HostReceiver.sendClientId(context, clientInfo.getClientId())
            },
            onSdkError = {
                HostReceiver.sendError(context, clientInfo.getClientId(), it)
            })
    }
}
