package com.zalrobex.weplansdk

import android.content.Context

/**
 * While monitoring, every remote config change is sent out as an event.
 */
class SdkConfigUpdater(
    private val context: Context,
    private val remoteConfigRepository: RemoteRepository = InfoProviderHolder.getProvider(context).getRemoteConfig()
) : EventSource2<RemoteConfig>(), CoverageCheckable {

    override fun getStatusHistory(): DataEventType = DataEventType.SdkConfigurationUpdateStatus
    private var isUpdating: Boolean = false

    private var policy: FlagProvider = CoverageProvider.get(context).getDefaultPolicy()

    override fun setPolicy(policy: FlagProvider) {
        this.policy = policy
    }

    override fun getPolicy(): FlagProvider = policy

    override fun isActive(): Boolean = super<EventSource2>.isActive()

    override fun startMonitoring() {
        remoteConfigRepository.addListener(configListener)
    }

    override fun stopMonitoring() {
        remoteConfigRepository.removeListener(configListener)
    }

    override fun addCallback(callback: () -> Unit) {
        // isUpdating stays true from the request until getConfigAsync answers, and the callback
        // runs only after that answer.
        isUpdating = true

        remoteConfigRepository.getConfigAsync { _ ->
            isUpdating = false
            callback()
        }
    }

    /**
     * The same lambda instance is added and removed, so removeListener can match it.
     */
    private val configListener: (RemoteConfig) -> Unit = { remoteConfig ->
        dispatchEvent(remoteConfig)
    }
}
