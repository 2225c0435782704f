/*
 * Caches the one SdkController2 obtained from SharedInstanceHolder.
 */
package com.zalrobex.sdk.core.extension

import android.content.Context
import com.zalrobex.weplansdk.SdkController2
import com.zalrobex.weplansdk.SharedInstanceHolder

object ServiceManagerSingleton {

    private var serviceManager: SdkController2? = null

    fun get(context: Context): SdkController2 {
        // Once the first call stores the result, later calls return it and ignore the context
        // passed in.
        return serviceManager ?: SharedInstanceHolder.getOrCreate(context)
            .also { serviceManager = it }
    }

}
