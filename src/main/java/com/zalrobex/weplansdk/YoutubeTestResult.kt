package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult

interface YoutubeTestResult : HostTestResult {
    val label: String
    val error: PlayerErrorCode?
    val params: YoutubeParams
    val result: YoutubeResult?

    object EmptyYoutubeTestResult : YoutubeTestResult {
        override val label: String = ""

        override val error: PlayerErrorCode? = null

        override val params: YoutubeParams = YoutubeParams.Default

        override val result: YoutubeResult? = null

        override val origin: TriggerSource get() = TriggerSource.Unknown

        override val hostTestId: String get() = ""
    }
}
