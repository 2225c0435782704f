package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDate

/**
 * Returns the session of the account repository (built on first call, then shared).
 */
internal fun Context.getSimProvider(): SubscriptionSet = this.createSimManager().getSession()

internal fun Context.createSimManager(
    simRepository: SimManager = InfoProviderHolder.getProvider(this).getSimManager(),
): SessionController = AccountRepositoryProvider.getAccountRepository(this, simRepository)

/**
 * The account's creation date in the call form some callers use.
 */
internal fun WeplanAccount.getCreationDate(): WeplanDate = creationDate
