package com.zalrobex.weplansdk

/**
 * Writes take LocalDataRecord while the read methods return untyped lists.
 */
interface LocalDataStore: TimedInfo {
    val lastRecord: Event
    fun getRecordsBetween(from: Long, to: Long): List<*>
    fun save(record: LocalDataRecord)
    fun getPendingRecords(): List<*>

    /**
     * Every stored record from the first up to now.
     */
    fun getRecentSamples(): List<*>

    /**
     * Whether the stored data have outlived their retention.
     */
    fun isExpired(): Boolean
    fun deleteData(records: List<*>): Int
    fun getRecordCount(): Int
    fun getPendingCount(): Int
    fun clear()
}

/**
 * The same record in the call form some callers use.
 */
fun LocalDataStore.getLastRecord(): Event = lastRecord
