/*
 * Gives any Context the shared ToggleProvider from SdkRepositoryHolder.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal fun Context.getSdkRepository(): ToggleProvider {
    return SdkRepositoryHolder.getRepository(this)
}
