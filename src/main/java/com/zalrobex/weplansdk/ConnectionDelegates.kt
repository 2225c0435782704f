package com.zalrobex.weplansdk

/**
 * Takes its default members from [CellSignalStatus].
 */
interface ConnectionDelegates: Timestamped, CellSignalStatus
