package com.zalrobex.weplansdk

/**
 * The registration domain (CS / PS) under the name CellSnapshot4 gives it: the first int of the
 * registration parcel, which CellRegistration reads as its CellDomain.
 */
typealias SimSlotType = CellDomain
