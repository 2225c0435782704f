package com.zalrobex.weplansdk

import android.content.Context

/**
 * Builds a new session repository on each call and returns its session.
 */
internal fun Context.getSimProvider(): SessionProvider = this.createSimManager().session

internal fun Context.createSimManager(
    simRepository: SimRepository = InfoProviderHolder.getProvider(this).getSimRepository(),
): SessionRepository = SessionRepositoryFactory.create(this, simRepository)
