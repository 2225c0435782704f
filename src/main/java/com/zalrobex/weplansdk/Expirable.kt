/*
 * No expiry date means the item counts as already expired.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface Expirable : WifiNetworkDetails {

    val expireDate: WeplanDate?
    val isExpired: Boolean
        get() = expireDate?.isBeforeNow() ?: true
}
