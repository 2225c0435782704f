package com.zalrobex.weplansdk

/**
 * The call forms the device SIM sync (DeviceSimSyncManager) uses on the SIM event, its per-SIM
 * items and the account.
 */
val CellListProvider.cells: List<SimSubscription>
    get() = getSubscriptions()

fun Timestamped.getSimSubscription(): SimSubscription2 = snapshot

fun WeplanAccount.getWeplanAccountId(): String = weplanAccountId
