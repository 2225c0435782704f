/*
 * Both methods return a Startable whose start does nothing; createService just calls create.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal abstract class ServiceFactory {
    companion object {
        fun create(context: Context): Startable {
            return object : Startable {
                override fun start() {
                }
            }
        }

        fun createService(context: Context): Startable = create(context)
    }
}
