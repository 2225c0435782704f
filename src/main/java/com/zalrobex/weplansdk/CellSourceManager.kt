/*
 * Gives a KPI controller a YoutubeVideoTest trigger for each subscription, built from the
 * context's repository provider and storage. It also supplies the source origins the trigger
 * reacts to: two fixed origins followed by those the context adds.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CellSourceManager(
    private val context: Context,
    private val repository: NetworkPolicyProvider = context.repositoryProvider().getNetworkPolicyProvider()
) : KpiController(context, repository) {

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        val sdkRepository = context.repositoryProvider()
        val kpiStorage = context.getStorage()
        return YoutubeVideoTest(sdkSubscription, telephonyRepository, sdkRepository, kpiStorage)
    }

    private val sdkSources: MutableList<SourceOrigin> = mutableListOf(
        SourceOrigin.ActionMisc,
        SourceOrigin.ActionSpeed,
    )

    init {
        // Runs after the list initializer above, so the fixed origins stay first; getSourceOrigins
        // returns this same mutable list.
        sdkSources.addAll(ContextualSource.sourcesOf(context))
    }

    override fun getSourceOrigins(): List<SourceOrigin> {
        return sdkSources
    }
}
