/*
 * Wraps Firebase Remote Config for the SDK. It fetches and activates values, builds a RemoteConfig
 * snapshot, and delivers it to queued one-shot callbacks, per-key CallbackConfig subscribers and
 * general listeners. getConfigAsync answers from the cached snapshot or queues the callback and
 * starts a fetch. refresh registers a real-time listener whose updated keys trigger fetch. Only
 * one fetch runs at a time, and keys that arrive meanwhile are fetched afterwards.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class RemoteConfigManager(context: Context) : RemoteConfigRepository {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private var listenerRegistration: ConfigUpdateListenerRegistration? = null

    /**
     * Set by a fetch and reset when it fails. It stops getConfigAsync from starting another fetch.
     */
    private var requested = false
    /**
     * True from the start of a fetch until it completes. It is read and written only under the
     * deferredKeys lock.
     */
    private var fetching = false
    private val deferredKeys = mutableSetOf<String>()


    /**
     * Config built after the last successful fetchAndActivate. It stays null until the first
     * success, so until then getConfigAsync queues its callbacks.
     */
    private var snapshot: RemoteConfig? = null

    /**
     * One-shot callbacks that wait for the next successful fetch. A failed fetch leaves them
     * queued.
     */
    private val pendingCallbacks = mutableListOf<(RemoteConfig) -> Unit>()
    /**
     * Lazy, so the wifi repository and network info are resolved only when notifyUpdates needs
     * them.
     */
    private val wifiProviderLazy = lazy {
        InfoProviderHolder.getProvider(context).getWifiScanRepository()
    }
    private val wifiProvider: WifiScanRepository by wifiProviderLazy

    private val cellSettingsLazy = lazy {
        context.getSdkManager().getNetworkInfo()
    }
    private val cellSettings: WifiProviderUpdater by cellSettingsLazy

    /**
     * Subscribers for each key. init gives every SdkConfigKey an empty list, so a lookup by any
     * key of that enum finds a list.
     */
    private val callbacksByKey = mutableMapOf<SdkConfigKey, MutableList<CallbackConfig>>()

    init {
        SdkConfigKey.values().forEach {
            callbacksByKey[it] = mutableListOf()
        }
        // The bundled XML defaults apply until a fetch activates values. The 43200-second minimum
        // interval lets Firebase serve cached values for twelve hours.
        remoteConfig.setDefaultsAsync(R.xml.sdk_remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(43200L)
            .build())
    }

    private val listeners = mutableListOf<(RemoteConfig) -> Unit>()

    override fun getConfig(): RemoteConfig = super.getConfig()

    override fun addChangeListener(callbackConfig: CallbackConfig) {
        val list = callbacksByKey[callbackConfig.type]

        // Registers a subscriber once per key, so an equal CallbackConfig is not added twice.
        if (list != null && !list.any { it == callbackConfig }) {
            list.add(callbackConfig)
        }
    }

    override fun getConfigAsync(callback: (RemoteConfig) -> Unit) {
        // Runs on a background thread. If a snapshot exists, the callback gets it at once.
        // Otherwise the callback is queued, and a fetch starts only if none has been requested or
        // the last one failed.
        doAsync {
            val config = snapshot
            if (config != null) {
                callback(config)
            } else {
                synchronized(pendingCallbacks) { pendingCallbacks.add(callback) }
                if (!requested) {
                    fetch()
                }
            }
        }
    }

    override fun onConfigUpdate(callback: (RemoteConfig) -> Unit) {
        super.onConfigUpdate(callback)
    }

    override fun refresh() {
        if (listenerRegistration == null) {
            listenerRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {

                override fun onError(error: FirebaseRemoteConfigException) {
                    Logger.info("RemoteConfig OnUpdate ERROR")
                }

                override fun onUpdate(configUpdate: ConfigUpdate) {
                    Logger.info("RemoteConfig OnUpdate RECEIVED")
                    configUpdate.updatedKeys.joinToString(", ", "Keys updated: ") {
                        it
                    }.apply {
                        Logger.info(this)
                    }
                    // Passes the changed keys so that notifyUpdates informs only the subscribers
                    // of those keys.
                    fetch(configUpdate.updatedKeys)
                }
            })
        }
    }

    override fun removeChangeListener(callback: CallbackConfig) {
        val list = callbacksByKey[callback.type]
        if (list?.contains(callback) == true) {
            list.remove(callback)
        }
    }

    override fun fetchConfig(callback: (RemoteConfig) -> Unit) {
        // Always queues the callback and calls fetch. If a fetch is already running, empty keys
        // add nothing to deferredKeys, so the callback waits for that running fetch.
        synchronized(pendingCallbacks) { pendingCallbacks += callback }
        fetch()
    }

    /**
     * When no keys are given, notifyUpdates skips the per-key callbacks and the wifi cache check
     * and reaches only the general listeners.
     */
    private fun fetch(keysUpdated: Set<String> = setOf()) {
        requested = true

        // A call made while a fetch is running starts nothing. Its keys are kept and fetched
        // again once that fetch completes.
        val start = synchronized(deferredKeys) {
            if (fetching) {
                deferredKeys.addAll(keysUpdated)
                false
            } else {
                fetching = true
                true
            }
        }
        if (start) {
            remoteConfig.ensureInitialized().addOnCompleteListener {
                remoteConfig.fetchAndActivate().addOnCompleteListener {
                    if (it.isSuccessful) {
                        val config = remoteConfig.createSdkSettings()
                        snapshot = config
                        Logger.info("RemoteConfig Refreshed")

                        // Each callback runs asynchronously, so a slow one does not hold up the
                        // others or the notifications.
                        // The queue is copied and cleared in one step, so each queued callback
                        // is delivered exactly once.
                        val callbacks = synchronized(pendingCallbacks) {
                            pendingCallbacks.toList().also { pendingCallbacks.clear() }
                        }
                        callbacks.forEach { callback ->
                            doAsync { callback(config) }
                        }
                        notifyUpdates(config, keysUpdated)
                    }
                    // Runs after both success and failure. It clears fetching, and on failure
                    // clears requested so getConfigAsync can retry. It then drains any deferred
                    // keys: for example, an update for keys A and B during a fetch leads to a
                    // follow-up fetch with {A, B}.
                    val deferred = synchronized(deferredKeys) {
                        fetching = false
                        if (!it.isSuccessful) requested = false
                        deferredKeys.toSet().also { deferredKeys.clear() }
                    }
                    if (deferred.isNotEmpty()) {
                        fetch(deferred)
                    }
                }
            }
        }
    }

    private fun notifyUpdates(config: RemoteConfig, keys: Set<String>) {
        // Maps each updated key string to its SdkConfigKey, then gives that key's subscribers the
        // value read from the new config.
        val updatedList = keys.mapTo(mutableListOf()) { SdkConfigKey.fromKey(it) }

        updatedList.forEach { updatedKey ->
            Logger.info("RemoteConfig updated: ${updatedKey.key}")
            val value = config.getConfigValue(updatedKey)
            callbacksByKey[updatedKey]?.run {
                if (this.isNotEmpty()) {
                    Logger.info("Notifying change to ${this.size} callback${if (this.size > 1) "s" else ""}")
                }
                forEach { callback -> callback.callback(value) }
            }
        }

        // A changed wifi-provider timestamp clears the whole wifi scan cache. When the SDK profile
        // and the network info are both enabled, it also registers a callback that only logs.
        if (keys.any { it == SdkConfigKey.SDK_WIFI_PROVIDER_TIMESTAMP.key }) {
            Logger.info("Invalidating WifiProvider cache")
            wifiProvider.clearAll()

            /**
             * Sync Wifi Provider after Remote Config update
             */
            if (config.getSdkProfile().isEnabled) {
                config.doAsync {
                    if (cellSettings.isEnabled()) {
                        cellSettings.addCallback {
                             Logger.info("WifiProvider synced after invalidation")
                        }
                    }
                }
            }
        }

        listeners.forEach { it.invoke(config) }
    }

    override fun addListener(callback: (RemoteConfig) -> Unit) {
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    override fun removeListener(callback: (RemoteConfig) -> Unit) {
        if (listeners.contains(callback)) {
            listeners.remove(callback)
        }
    }

}
