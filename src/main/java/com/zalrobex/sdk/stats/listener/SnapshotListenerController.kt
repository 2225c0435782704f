/*
 * Routes incoming snapshots to at most one registered listener per snapshot class. Listeners sit
 * in a map keyed by the class each reports, and notify asks RepositoryStatsProvider for the
 * snapshot's class, then hands the snapshot to the matching listener or logs that none exists.
 */
package com.zalrobex.sdk.stats.listener

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.utils.logger.Logger
import java.util.HashMap

object SnapshotListenerController {

    private const val TAG = "StatsListener"

    /**
     * One listener per class: registering another for the same class replaces the earlier one.
     */
    private val listenerMap: MutableMap<Class<*>, SnapshotListener<Any>> = HashMap()

    private fun <LISTENER: SnapshotListener<Any>> addTypeListener(listener: LISTENER) {
        listenerMap[listener.clazz] = listener
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> getListener(javaClass: Class<T>): SnapshotListener<T>? {
        return if (listenerMap.containsKey(javaClass)) {
            listenerMap[javaClass] as SnapshotListener<T>
        } else {
            null
        }
    }

    internal fun notify(snapshot: Any) {
        // If the provider returns no class for the snapshot, nothing is delivered or logged.
        RepositoryStatsProvider.getClazz(snapshot)
            ?.let { snapshotClass ->
                getListener(snapshotClass)?.also { listener ->
                    Logger.tag(TAG).info("Notifying to listener of ${snapshotClass.simpleName}")
                    listener.onSnapshotReceived(snapshot)
                } ?: Logger.tag(TAG).info("No listener for ${snapshot::class.java.simpleName}")
            }
    }

    @Suppress("UNCHECKED_CAST")
    fun addListener(listener: SnapshotListener<*>) = addTypeListener(listener as SnapshotListener<Any>)
    /**
     * Wraps the lambda as the SdkLog listener, so it replaces any SdkLog listener added before.
     */
    fun addLogListener(listener: (exception: Throwable?, message: String?, accountExtra: AccountData) -> Unit) {
        addListener(object : SnapshotListener<SdkLog> {
            override fun onSnapshotReceived(stat: SdkLog) {
                with(stat) {
                    listener.invoke(exception, message, accountExtraData)
                }
            }

            override fun getClazz(): Class<SdkLog> = SdkLog::class.java
        })
    }

    /**
     * Removes whatever listener is registered under this listener's class, even when it is a
     * different instance.
     */
    fun <LISTENER: SnapshotListener<Any>> removeListener(listener: LISTENER) {
        listenerMap
            .takeIf { map ->
                map.containsKey(listener.clazz)
            }?.remove(listener.clazz)
    }
}
