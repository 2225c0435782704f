package com.zalrobex.weplansdk

/**
 * The registration's transport (WWAN / WLAN) under the name CellSnapshot4 gives it: the second
 * int of the registration parcel, which CellRegistration reads as its NetworkType2.
 */
typealias CellConnectionType = NetworkType2
