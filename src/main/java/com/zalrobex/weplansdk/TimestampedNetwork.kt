package com.zalrobex.weplansdk

/**
 * The network type a per-SIM result carries, when the result is a network one (NetworkProvider).
 */
val Timestamped.network: NetworkInfo2?
    get() = (this as? NetworkProvider)?.network
