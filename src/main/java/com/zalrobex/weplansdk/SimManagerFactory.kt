package com.zalrobex.weplansdk

import android.content.Context

/**
 * Returns the session of the account repository (built on first call, then shared).
 */
internal fun Context.getSimProvider(): SubscriptionSet = this.createSimManager().getSession()

internal fun Context.createSimManager(
    simRepository: SimManager = InfoProviderHolder.getProvider(this).getSimManager(),
): SessionController = AccountRepositoryProvider.getAccountRepository(this, simRepository)
