/*
 * Exposes the BackService class and builds its start intent by delegating to
 * BackService.createIntent.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.service.BackService

object BackServiceLauncher {
    fun getServiceClass(): Class<*> {
        return BackService::class.java
    }
    fun createIntent(context: Context): Intent {
        return BackService.createIntent(context)
    }
}
