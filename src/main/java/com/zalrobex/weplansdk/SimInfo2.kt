/*
 * Describes a SIM by its slot index and a relationLinePlanId string.
 */
package com.zalrobex.weplansdk

interface SimInfo2 {
    val slotIndex: Int

    val relationLinePlanId: String
}
