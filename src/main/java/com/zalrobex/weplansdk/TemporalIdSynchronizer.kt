/*
 * Holds a policy that can be replaced. On addCallback it clears the event cache off the main
 * thread, then runs the given callback on the UI thread. The syncing flag is true from the call
 * until just before that callback runs.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

internal class TemporalIdSynchronizer(
    context: Context,
    private val temporalIdRepository: EventCache = context.repositoryProvider().getEventCache()
): PolicyHolder {

    private var policy: FlagProvider = context.getSdkRepository().getCurrentPolicy()
    override fun getPolicy(): FlagProvider = policy
    override fun setPolicy(policy: FlagProvider) { this.policy = policy }
    private var syncing: Boolean = false

    override fun addCallback(callback: () -> Unit) {
        syncing = true
        doAsync {
            temporalIdRepository.clear()
            uiThread {
                syncing = false
                callback()
            }
        }
    }
}
