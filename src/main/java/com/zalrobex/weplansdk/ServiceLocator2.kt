/*
 * Creates one SdkDependencies on the first getService call and returns that same instance
 * afterwards, ignoring later contexts.
 */
package com.zalrobex.weplansdk

import android.content.Context

object ServiceLocator2 {
    private var instance: Gateway? = null

    fun getService(context: Context): Gateway {
        val localInstance = instance
        return if (localInstance == null) {
            SdkDependencies(context).apply {
                instance = this
            }
        } else {
            localInstance
        }

    }

}
