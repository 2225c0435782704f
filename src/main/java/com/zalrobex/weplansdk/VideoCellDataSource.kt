/*
 * A KpiController for video tests that lists the source origins that drive collection and builds a
 * VideoTestManager for each subscription. The origin list starts with four fixed origins and then
 * adds every sensor that ConnectionStateEvaluator reports as supported for the context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.weplansdk.RepositoryProvider4.Companion.getRepository

class VideoCellDataSource(
    private val context: Context,
    repository: SpeedTestSource = context.repositoryProvider().getVideoRepository()
) : KpiController(context, repository) {

    private val dataProviders = mutableListOf(
        SourceOrigin.UserLogout,
        SourceOrigin.SdkStop,
        SourceOrigin.ActionWeb,
        SourceOrigin.ActionPing
    ).apply {
        // The sensors are added once, at construction, so support is checked only when the
        // instance is created.
        addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun getSourceOrigins(): List<SourceOrigin> = dataProviders

    override fun createKpi(
        sdkSubscription: SimSubscription2,
        telephonyRepository: CellEnvironmentProvider
    ): TriggerSource2 {
        return VideoTestManager(
            context.getRepository(),
            sdkSubscription,
            telephonyRepository,
            context.repositoryProvider(),
            context.getStorage()
        )
    }

}
