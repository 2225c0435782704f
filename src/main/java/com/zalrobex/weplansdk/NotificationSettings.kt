package com.zalrobex.weplansdk

import android.content.Context

/**
 * Resolves the NotificationDelegate for this context through RepositoryProvider5.
 */
fun Context.getContextManager(): NotificationDelegate {
    return RepositoryProvider5.getProvider(this)
}
