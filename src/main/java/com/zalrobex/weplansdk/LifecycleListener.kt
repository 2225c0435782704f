/*
 * Six lifecycle hooks, each taking a callback that receives a configuration value. The onPause,
 * onStop and onDestroy callbacks accept null, so they must handle a missing value.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.ping.model.PingSettings
import com.zalrobex.sdk.core.domain.controller.kpi.traceroute.settings.TraceRouteSettings
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.settings.YoutubeSettings

/**
 * One hook per lifecycle stage, each receiving a listener callback.
 */
interface LifecycleListener {
    fun onCreate(callback: (TraceRouteSettings) -> Unit)
    fun onStart(callback: (SpeedTestConfig2) -> Unit)
    fun onResume(callback: (PingSettings) -> Unit)
    fun onPause(callback: (YoutubeSettings?) -> Unit)
    fun onStop(callback: (DataCollectionPolicy?) -> Unit)
    fun onDestroy(callback: (WebSettings2?) -> Unit)
}
