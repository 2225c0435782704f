package com.zalrobex.sdk.stats.domain.user

/**
 * Holds the function that gives the host account; anything that is not AccountData reads as
 * AccountData.FakeExtraData.
 */
object UserStatsManager {

    private var getCurrentExtraData: () -> Any? = { null }

    fun init(getCurrentExtraData: () -> Any?) {
        this.getCurrentExtraData = getCurrentExtraData
    }

    val currentExtraData: AccountData
        get() = getCurrentExtraData() as? AccountData ?: AccountData.FakeExtraData
}
