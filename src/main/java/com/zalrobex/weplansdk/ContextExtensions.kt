package com.zalrobex.weplansdk

import android.content.Context

/**
 * Returns RepositoryHolder's repository for this context, typed as EventDataProvider.
 */
fun Context.getStorage(): EventDataProvider {
    return RepositoryHolder.getRepository(this)
}
