/*
 * Forwards every ProfileSettings member to raw except lastUpdate, which returns databaseDate
 * instead.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

class DatabaseDateWrapper(private val databaseDate: WeplanDate, private val raw: ProfileSettings) : ProfileSettings by raw {

    override val lastUpdate: WeplanDate
        get() = databaseDate
}
