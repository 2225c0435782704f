/*
 * Keeps client credentials in a cached store in encoded form and hands them back decoded, with
 * both the read and the write run inside doAsync. requestUpdate wraps credentials in
 * DecryptedSdkConfig, which encodes the id and secret before saving. addListener wraps what the
 * store returns in EncryptedSdkConfig, which decodes them. The inner classes reach encode and
 * decode through the repository, which passes them on to the codec it was given.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger

class SdkConfigRepository(
    private val sdkConfigDataSource: CachedValueStore,
    private val cypher: Codec<String?, String?>) : ResultProvider, Codec<String?, String?> {

    override fun decode(cypheredText: String?): String? = cypher.decode(cypheredText)
    override fun encode(clearText: String?): String? = cypher.encode(clearText)

    @Synchronized
    override fun addListener(callback: (ClientCredentials?) -> Unit) {
        doAsync {
            val fromCache = sdkConfigDataSource.get()
            if (fromCache == null) {
                callback(null)
            } else {
                callback(EncryptedSdkConfig(fromCache))
            }
        }
    }

    override fun requestUpdate(sdkConfig: ClientCredentials, callback: () -> Unit) {
        Logger.info("Save config:\n - ClientId: ${sdkConfig.getClientId()}")
        doAsync {
            // Credentials that are not valid are neither cleared nor saved, yet the callback and
            // the log line still run, so the callback alone does not show whether anything was
            // stored.
            if (sdkConfig.isValid()) {
                sdkConfigDataSource.clear()
                sdkConfigDataSource.save(DecryptedSdkConfig(sdkConfig))
            }
            Logger.info("Config Saved")
            callback.invoke()
        }
    }

    inner class DecryptedSdkConfig(originalSdkConfig: ClientCredentials): ClientCredentials {
        /**
         * A null result from encode becomes an empty string, and the validated flag is copied
         * unchanged.
         */
        private val clientId: String = encode(originalSdkConfig.getClientId()) ?: ""
        private val clientSecret: String = encode(originalSdkConfig.getClientSecret()) ?: ""
        override fun getClientId(): String = clientId
        override fun getClientSecret(): String = clientSecret
        private val validated = originalSdkConfig.hasBeenValidated()
        override fun hasBeenValidated(): Boolean = validated
    }

    inner class EncryptedSdkConfig(encryptedSdkConfig: ClientCredentials) : ClientCredentials {
        private val clientId: String = decode(encryptedSdkConfig.getClientId()) ?: ""
        private val clientSecret: String = decode(encryptedSdkConfig.getClientSecret()) ?: ""
        override fun getClientId(): String = clientId
        override fun getClientSecret(): String = clientSecret
        private val validated: Boolean = encryptedSdkConfig.hasBeenValidated()
        override fun hasBeenValidated(): Boolean = validated
    }
}
