/*
 * A named event: when it happened and its key-value parameters.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface NamedEvent {
    val date: WeplanDate
    val name: String
    val params: List<KeyValuePair>
}
