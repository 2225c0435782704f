package com.zalrobex.weplansdk

import android.content.Context

/**
 * Returns whatever StatsRepositoryProvider gives for this context, seen only through the
 * SettingsProvider type.
 */
internal fun Context.getStorage(): SettingsProvider {
    return StatsRepositoryProvider.getRepository(this)
}

/**
 * Lets any Context reach the repository held by SdkRepositoryHolder.
 */
internal fun Context.getSdkRepository(): ToggleProvider {
    return SdkRepositoryHolder.getRepository(this)
}
