package com.zalrobex.weplansdk

import android.content.Context

/**
 * Checks if the current client configuration expires within the next 12 hours
 */
internal class ConfigExpirationChecker constructor(
    context: Context
) : FlagProvider {

    private val configLoader: RemoteConfigRepository by lazy {
        InfoProviderHolder.getProvider(context).getRemoteConfig()
    }

    private fun getConfig(): RemoteConfigRepository {
        return configLoader
    }

    override fun isEnabled(): Boolean {
        val config = getConfig()

        // True from 12 hours before expiry onwards. For example, with expiry at 20:00 it is
        // enabled from 08:00.
        return config.getConfig()
            .getExpirationSettings()
            .getExpireDate()
            .minusHours(12)
            .isBeforeNow
    }

}

/**
 * The expiring part of the client configuration is its Firehose credential (key "fh").
 */
private fun RemoteConfig.getExpirationSettings(): ExpirableData = getFirehoseCredential()

private fun ExpirableData.getExpireDate() = expireDate
