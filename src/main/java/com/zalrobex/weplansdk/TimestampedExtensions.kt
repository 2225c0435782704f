package com.zalrobex.weplansdk

/**
 * The function form some callers use for a timestamped item's subscription (Timestamped.snapshot).
 */
fun Timestamped.getSubscription(): SimSubscription2 = snapshot
