/*
 * Queries data by time range and granularity, deletes given items; getFirst defaults to null.
 */
package com.zalrobex.weplansdk

interface SdkRepository {
    fun getFirst(): SdkInfo? = null

    fun getData(start: Long, end: Long, granularity: Long): List<*>

    fun deleteData(toList: List<*>): Int
}
