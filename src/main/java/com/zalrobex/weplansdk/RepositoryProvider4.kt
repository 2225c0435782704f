package com.zalrobex.weplansdk

import android.content.Context

internal abstract class RepositoryProvider4 {

    companion object {

        /**
         * Throws a NullPointerException if the registry has no Player provider for this context.
         */
        private fun Context.findRepository(): PlayerController {
            return SdkProviderRegistry.getProvider(
                context = this,
                clazz = SdkModule.Player::class.java
            )!!
        }

        fun Context.getRepository(): PlayerController {
            return findRepository()
        }
    }
}
