package com.zalrobex.weplansdk

interface SnapshotDataSource: DataSource {

    fun save(snapshot: SnapshotEntity, sdkSubscription: SdkSubscription)

    class NoOpSnapshotDataSource : SnapshotDataSource {

        override fun save(snapshot: SnapshotEntity, sdkSubscription: SdkSubscription) = Unit

        override fun getFirst(): SdkInfo? {
            return null
        }

        override fun getData(
            fromTimestamp: Long, toTimestamp: Long, eventsThreshold: Long
        ): List<DatableInfo> = emptyList()

        // Reports every item as deleted, so callers treat the batch as handled.
        override fun deleteData(data: List<DatableInfo>): Int =
            data.count()
    }
}
