package com.zalrobex.weplansdk

import android.content.Context

internal abstract class RepositoryProvider4 {

    companion object {

        /**
         * Throws a NullPointerException if the registry has no video-analysis player for this context.
         */
        private fun Context.findRepository(): PlayerController {
            return SdkProviderRegistry.getProvider(
                context = this,
                providerType = ProviderType.VideoAnalysis::class.java
            )!!
        }

        fun Context.getRepository(): PlayerController {
            return findRepository()
        }
    }
}
