package com.zalrobex.weplansdk

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface RemoteRepository {

    object RemoteConfigHelper {

        /**
         * Entrega al callback la configuración cuando esté disponible
         */
        fun RemoteRepository.getConfigWhenReady(callback: (RemoteConfigEntity?) -> Unit) {
            getConfigAsync { remoteConfig ->
                callback(remoteConfig.getConfigEntity())
            }
        }
    }

    fun refresh()

    fun addChangeListener(callback: CallbackConfig)

    fun removeChangeListener(callback: CallbackConfig)

    fun fetchConfig(callback: (RemoteConfig) -> Unit)

    fun addListener(callback: (RemoteConfig) -> Unit)

    fun removeListener(callback: (RemoteConfig) -> Unit)

    fun getConfigAsync(callback: (RemoteConfig) -> Unit)

    /**
     * Obtiene la configuración actual de forma bloqueante; si no llega a tiempo devuelve la configuración por defecto
     */
    fun getConfig(): RemoteConfig {
        // Blocks the caller for up to 4.5 s and returns the default config if no answer arrives. A
        // callback that fires after the timeout still sets result, but that value is discarded.
        var result: RemoteConfig? = null
        val latch = CountDownLatch(1)
        getConfigAsync {
            result = it
            latch.countDown()
        }
        // countDown before await gives the waiting thread a consistent view of result.
        latch.await(4500L, TimeUnit.MILLISECONDS)

        return result ?: RemoteConfig.RemoteConfigDefault
    }

    fun onConfigUpdate(callback: (RemoteConfig) -> Unit)
}
