package com.zalrobex.weplansdk

/**
 * A service-state reading (what PhoneStateListener2.onServiceStateChanged2 delivers) stands under
 * two names; CellSignalStatus is the full one.
 */
typealias ServiceStateEvent = CellSignalStatus
