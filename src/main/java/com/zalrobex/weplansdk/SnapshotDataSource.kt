/*
 * Declares a repository that saves snapshot events with their SIM subscription, plus an
 * implementation that stores nothing.
 */
package com.zalrobex.weplansdk

interface SnapshotDataSource: SdkRepository {

    fun save(snapshot: GeoDateEvent, sdkSubscription: SimSubscription2)

    class NoOpSnapshotDataSource : SnapshotDataSource {

        override fun save(snapshot: GeoDateEvent, sdkSubscription: SimSubscription2) = Unit

        override fun getFirst(): SdkInfo? {
            return null
        }

        override fun getData(
            fromTimestamp: Long, toTimestamp: Long, eventsThreshold: Long
        ): List<DatableInfo> = emptyList()

        // Reports every given item as deleted by returning the list size, though nothing was ever
        // stored; getData above returns an empty list for any range.
        override fun deleteData(data: List<*>): Int =
            data.count()
    }
}
