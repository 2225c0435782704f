/*
 * Describes a YouTube test result as a HostTestResult carrying a label, an optional error, the
 * test parameters and an optional result, plus property-style extensions that simply call those
 * getters.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeParams
import com.zalrobex.sdk.core.domain.controller.kpi.youtube.model.YoutubeResult

interface YoutubeTestResult : HostTestResult {
    fun getLabel(): String
    fun getError(): PlayerErrorCode?
    fun getParams(): YoutubeParams
    fun getResult(): YoutubeResult?

    object EmptyYoutubeTestResult : YoutubeTestResult {
        // Null-object result: empty label and host id, no error or result, default params and
        // unknown origin.
        override fun getLabel(): String = ""

        override fun getError(): PlayerErrorCode? = null

        override fun getParams(): YoutubeParams = YoutubeParams.Default

        override fun getResult(): YoutubeResult? = null

        override val origin: TriggerSource get() = TriggerSource.Unknown

        override val hostTestId: String get() = ""
    }
}

/**
 * The property forms the YouTube test reads a host result through.
 */
val YoutubeTestResult.label: String
    get() = getLabel()

val YoutubeTestResult.error: PlayerErrorCode?
    get() = getError()

val YoutubeTestResult.params: YoutubeParams
    get() = getParams()

val YoutubeTestResult.result: YoutubeResult?
    get() = getResult()
