/*
 * Looks up the RepositoryProvider for this context through InfoProviderHolder.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.repositoryProvider(): RepositoryProvider = InfoProviderHolder.getProvider(this)
