/*
 * Creates a SensorSampler by building a new Sampler for the given context on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

abstract class SdkFactory2 {

    companion object {
        fun create(context: Context): SensorSampler {
            return Sampler(
                context = context
            )
        }
    }
}
