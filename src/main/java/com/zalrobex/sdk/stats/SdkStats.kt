/*
 * Sends raw data to stat repositories and to snapshot listeners. init sets state held in the
 * companion object and shared by every instance: the repository provider and a flag read from a
 * string resource. Data that has its own repository is stored asynchronously when the flag is on.
 * Otherwise it goes through the converters collected by the Builder, and each converted stat is
 * handled the same way. Until init runs the provider is null, so add sends all data to the
 * converters and nothing is stored.
 */
package com.zalrobex.sdk.stats

import android.content.Context
import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.UserStatsManager
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.sdk.stats.overlay.OverlayController
import com.zalrobex.sdk.stats.overlay.ThroughputOverlayController
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.async.doAsync

class SdkStats (builder: Builder) {
    private val converterList: List<ModelStatConverter<Any, Any>> = builder.converterList

    /**
     * Only interfaces declared directly by the runtime class of rawData are checked, not those of
     * its superclasses. Each matching converter produces its own stat, and with no match nothing
     * happens.
     */
    private fun addByConverter(rawData: Any) {
        val converterListItems = this.converterList.filter {
            rawData.javaClass.interfaces.contains(
                it.fromClazz
            )
        }
            .toTypedArray()

        for (converter in converterListItems) {
            val modelStat = converter.parse(rawData)

            // The flag only controls storage; listeners are notified whether or not it is set.
            if (shouldAddSdkStats) {
                repositoryStatsProvider?.getByData(modelStat)?.let { statRepository ->
                    doAsync {
                        statRepository.add(modelStat)
                    }
                }
            }

            SnapshotListenerController.notify(modelStat)
        }
    }

    fun add(rawData: Any) {

        // When there is no provider or it has no repository for this data, the data goes to the
        // converters instead.
        repositoryStatsProvider?.getByData(rawData)?.let { statRepository ->

            if (shouldAddSdkStats) {
                doAsync {
                    statRepository.add(rawData)
                }
            }

            SnapshotListenerController.notify(rawData)

        } ?: addByConverter(rawData)
    }

    fun log(sdkLog: SdkLog) {
        SnapshotListenerController.notify(sdkLog)
    }

    class Builder{
        var converterList: MutableList<ModelStatConverter<Any, Any>> = mutableListOf()

        fun register(rawConverter: ModelStatConverter<*, *>) : Builder {
            // The generic types are erased at runtime, so this cast checks nothing. A converter
            // with the wrong types fails later, in parse.
            converterList.add(rawConverter as ModelStatConverter<Any, Any>)
            return this
        }

        fun build() : SdkStats {
            return SdkStats(this)
        }
    }

    companion object{
        private const val TAG = "Stats"
        private var repositoryStatsProvider: RepositoryStatsProvider? = null
        private var shouldAddSdkStats = false
        private val Overlay: ThroughputOverlayController = OverlayController
        const val ENABLE_STATS_KEY_PARAM = "ENABLE_SDK_STATS"

        val overlay: ThroughputOverlayController
            get() = Overlay

        private fun shouldAddSdkStats(context: Context) = context.run {
            // getIdentifier returns 0 when the app defines no such string, which leaves stats
            // disabled. Only the exact value "true" enables them.
            val identifier = resources.getIdentifier(ENABLE_STATS_KEY_PARAM, "string", packageName)
            if (identifier > 0) {
                resources.getString(identifier) == "true"
            }
            else{
                false
            }
        }

        fun init(context: Context, getCurrentExtraData: () -> Any?) {
            UserStatsManager.init(getCurrentExtraData)
            repositoryStatsProvider = context.getRepositoryStatsProvider()

            shouldAddSdkStats =
                shouldAddSdkStats(
                    context
                )
        }
    }
}
