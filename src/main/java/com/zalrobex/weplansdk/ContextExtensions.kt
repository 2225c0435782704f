package com.zalrobex.weplansdk

import android.content.Context

/**
 * Returns RepositoryHolder's repository for this context, typed as EventDataProvider.
 */
fun Context.getStorage(): EventDataProvider {
    return RepositoryHolder.getRepository(this)
}

/**
 * Returns the Gateway that ServiceLocator2 provides for this context.
 */
fun Context.getGateway(): Gateway = ServiceLocator2.getService(this)

/**
 * Returns RepositoryHolder2's settings provider for this context.
 */
fun Context.getStatsRepository(): SettingsProvider = RepositoryHolder2.getRepository(this)
