/*
 * Keeps the bookkeeping shared by stored statistic entities and exposes it read-only through
 * UpdatableStats: an id, the record's own date, a creation date and an update date, each date
 * paired with a readable string, and an update counter. Subclasses fill their own fields in bind
 * and call init first so the dates are set. refreshUpdateInfo then stamps each later change.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.repository.UpdatableStats
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal abstract class BaseEntity<DATA>: UpdatableStats {
    /**
     * Contiene todos los campos comunes a las entidades
     */

    object Field {
        const val TIMESTAMP: String = "timestamp"
        const val DATE: String = "date"

        const val CREATION_TIMESTAMP: String = "creation_timestamp"
        const val CREATION_DATE: String = "creation_date"

        const val UPDATE_TIMESTAMP: String = "update_timestamp"
        const val UPDATE_DATE: String = "update_date"
        const val UPDATE_COUNT: String = "update_count"
    }

    var localId: Int = 0
    override val id: Int get() = localId

    var localDate: WeplanDate = WeplanDate()

    /**
     * Stays null until init runs, then holds formatDateTime of localDate.
     */
    var localDateReadable: String? = null

    var localCreationDate: WeplanDate = WeplanDate()

    var localCreationDateReadable: String? = null

    var localUpdateDate: WeplanDate = WeplanDate()

    var localUpdateDateReadable: String? = null

    /**
     * Starts at 0. init leaves it alone, and each refreshUpdateInfo call adds one.
     */
    var localUpdateCount: Int = 0

    override val creationDate: WeplanDate get() = localCreationDate

    override val date: WeplanDate get() = localDate

    override val updateDate: WeplanDate get() = localUpdateDate

    override val updateCount: Int get() = localUpdateCount

    abstract fun bind(data: DATA)

    /**
     * The given date becomes the record's own date, so date can differ from creationDate when the
     * data describes an earlier moment.
     */
    fun init(date: WeplanDate) {
        // Creation and update share the same instant
        val now = WeplanDateUtils.now()
        localCreationDate = now
        localCreationDateReadable = WeplanDateUtils.formatDateTime(now)
        localUpdateDate = now
        localUpdateDateReadable = WeplanDateUtils.formatDateTime(now)
        localDate = date
        localDateReadable = WeplanDateUtils.formatDateTime(localDate)
    }

    /**
     * Moves only the update date forward and counts the change, leaving creation date and date as
     * init set them. After init and two calls, updateCount is 2.
     */
    override fun refreshUpdateInfo() {
        localUpdateDate = WeplanDateUtils.now()
        localUpdateDateReadable = WeplanDateUtils.formatDateTime(localUpdateDate)
        localUpdateCount++
    }
}
