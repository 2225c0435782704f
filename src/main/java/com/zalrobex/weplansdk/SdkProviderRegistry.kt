/*
 * Returns one cached VideoAnalysisPlayer for ProviderType.VideoAnalysis, created with the first
 * caller's context; any other type yields null.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.HashMap

object SdkProviderRegistry {
    private val cache = HashMap<Class<*>, PlayerController>()

    fun getProvider(context: Context, providerType: Class<*>): PlayerController? {
        return if (providerType == ProviderType.VideoAnalysis::class.java) {
            cache.getOrPut(ProviderType.VideoAnalysis::class.java) { VideoAnalysisPlayer(context) }
        } else null
    }
}
