package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings

/**
 * Each call asks for the settings of one test KPI and hands them to the callback on reply.
 */
interface LifecycleListener {
    fun onCreate(callback: (TraceRouteSettings) -> Unit)
    fun onStart(callback: (SpeedTestSettings) -> Unit)
    fun onResume(callback: (PingSettings?) -> Unit)
    fun onPause(callback: (YoutubeSettings?) -> Unit)
    fun onStop(callback: (DataCollectionPolicy?) -> Unit)
    fun onDestroy(callback: (WebSettings2?) -> Unit)
}
