package com.zalrobex.weplansdk

import android.content.Context

/**
 * Resolves the ForegroundNotifier for this context through RepositoryProvider5.
 */
fun Context.getContextManager(): ForegroundNotifier {
    return RepositoryProvider5.getProvider(this)
}
