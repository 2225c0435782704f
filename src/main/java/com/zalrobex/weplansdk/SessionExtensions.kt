package com.zalrobex.weplansdk

/**
 * The subscription meant when a caller names none: the data subscription, or the unknown one when
 * there is no data subscription.
 */
fun SubscriptionSet.getSubscription(): SimSubscription2 = dataSubscriptionOrDefault

/**
 * The SIM connection of a session controller is its current session (the account with its SIMs).
 */
fun SessionController.getSimConnection(): SubscriptionSet = getSession()
