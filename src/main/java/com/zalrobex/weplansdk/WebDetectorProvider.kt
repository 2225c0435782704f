/*
 * Configures a KPI controller whose per-subscription KPI is a WebDetector, given the shared info
 * provider, the context's storage and the telephony repository. Its source origins are the logout,
 * SDK stop, YouTube and scan actions, plus the sensors ConnectionStateEvaluator supports for this
 * context, gathered once at construction.
 */
package com.zalrobex.weplansdk

import android.content.Context

class WebDetectorProvider(
    private val context: Context,
    private val repository: ThroughputReadable = InfoProviderHolder.getProvider(context).getWebRepository()
) : KpiController(context, repository) {

    private val readers = mutableListOf<SourceOrigin>(
        SourceOrigin.UserLogout,
        SourceOrigin.SdkStop,
        SourceOrigin.ActionYoutube,
        SourceOrigin.ActionScan
    ).apply {
        addAll(ConnectionStateEvaluator.getSupportedSensors(context))
    }

    override fun createKpi(sdkSubscription: SimSubscription2,
                           telephonyRepository: CellEnvironmentProvider): TriggerSource2 {
        return WebDetector(
            sdkSubscription,
            InfoProviderHolder.getProvider(context),
            context.getStorage(),
            telephonyRepository
        )
    }

    override fun getSourceOrigins(): List<SourceOrigin> = readers

}
