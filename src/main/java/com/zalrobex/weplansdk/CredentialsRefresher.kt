/*
 * Registers a one-shot callback on remote-config changes and logs a credentials-refresh event each
 * time a callback is added, while holding a replaceable FlagProvider policy that starts as a
 * ConfigExpirationChecker.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class CredentialsRefresher(
    context: Context
 ): PolicyHolder {

    private var policy: FlagProvider = ConfigExpirationChecker(context)

    override fun getPolicy(): FlagProvider = policy

    override fun setPolicy(policy: FlagProvider) {
        this.policy = policy
    }

    private val refreshRepositoryLazy = lazy { InfoProviderHolder.getProvider(context).getRemoteConfig() }
    private val refreshRepository get() = refreshRepositoryLazy.value

    private val repository: EventLogger = InfoProviderHolder.getProvider(context).getEventLogger()

    private var running = false

    /**
     * Every call adds another change listener, and running is cleared whenever a change reaches
     * one of them.
     */
    override fun addCallback(callback: () -> Unit) {
        running = true
        // The listener stays registered, so only its first change reaches callback.
        var notified = false
        refreshRepository.addChangeListener {
            running = false
            if (!notified) callback()
            notified = true
        }
        repository.logEvent(SdkEvent3.CredentialsRefresh, true)
    }
}
