/*
 * Builds an Intent with the notifyError action that carries a message and the exception as extras.
 */
package com.zalrobex.weplansdk

import android.content.Intent
import android.os.Bundle

internal abstract class ErrorIntents {

    companion object {
        fun createErrorIntent(exception: Exception, message: String) = Intent("com.zalrobex.weplansdk.notifyError").apply {
            val intentExtras = Bundle()
            intentExtras.putString("message", message)
            // Exceptions are Serializable, so the exception can travel in the Bundle.
            intentExtras.putSerializable("exception", exception)
            putExtras(intentExtras)
        }
    }
}
