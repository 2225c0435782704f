package com.zalrobex.weplansdk

/**
 * The session a Wi-Fi provider lookup runs under: the controller's current SubscriptionSet.
 */
fun SessionController.getCurrentSession(): SubscriptionSet = getSession()
