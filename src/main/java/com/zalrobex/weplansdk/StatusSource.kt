/*
 * Defines a source that is refreshed on demand and exposes its latest status with a detection
 * date. getData and getCurrentData both return null when no status exists.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface StatusSource<T: Any?> {

    fun refresh()

    fun getData(): T? = latestStatus?.status

    val latestStatus: LatestStatus<T>?

    fun getCurrentData(): T? = latestStatus?.status

    fun getStatusHistory(): DataEventType

    interface LatestStatus<T: Any?> {
        val status: T?

        val detectionDate: WeplanDate

        /**
         * This value is recomputed on each read; for example, a detection at 1000 ms read at 4500
         * ms gives 3500.
         */
        val elapsedTimeInMillis: Long
            get() = WeplanDateUtils.nowMillis() - detectionDate.millis
    }
}
