/*
 * Wires a fresh sender on every call: preference-backed storage serves as the sync policy for a
 * request factory that uses a KpiGsonFactory Gson, and the sender wraps that factory.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkClientFactory {

    fun createSdkClient(context: Context,
                        clientCredentials: ClientCredentials,
                        preferencesManager: PreferenceStore
    ): WorkerFactory {
        val syncPolicy = SharedPreferencesStorage(context, preferencesManager)
        val requestFactory = FirehoseRequestFactory(context, syncPolicy, KpiGsonFactory.createGson())
        return FirehoseSender(requestFactory)
    }

}

/**
 * The locator's server client is the sender this factory builds.
 */
typealias SdkClient = WorkerFactory
