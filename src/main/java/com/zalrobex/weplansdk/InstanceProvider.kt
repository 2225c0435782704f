/*
 * Lazily creates one SdkController and returns that cached instance on later calls.
 */
package com.zalrobex.weplansdk

import android.content.Context

object InstanceProvider {
    private var controller: LifecycleController? = null

    fun getProvider(context: Context): LifecycleController {
        return controller ?: kotlin.run {
            val provider =
                SdkController(context.applicationContext)
            controller = provider
            provider
        }
    }
}
