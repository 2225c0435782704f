package com.zalrobex.weplansdk

/**
 * The SDK's view of one SIM subscription (phone subscription joined with its stored account
 * entry) stands under two names; SimSubscription2 is the full one.
 */
typealias SdkSubscription = SimSubscription2
