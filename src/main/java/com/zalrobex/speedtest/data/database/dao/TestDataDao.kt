package com.zalrobex.speedtest.data.database.dao

import kotlinx.coroutines.flow.Flow

import com.zalrobex.speedtest.data.entity.TestDataEntity
import com.zalrobex.utils.date.WeplanDate

/**
 * Access to the test_data table. The suspend functions complete when the statement is done; the
 * Flow functions emit fresh lists.
 */
interface TestDataDao {

    @Throws(Exception::class)
    suspend fun insert(model: TestDataEntity)

    @Throws(Exception::class)
    suspend fun delete(model: TestDataEntity)

    /**
     * Both bounds are inclusive.
     */
    fun getBetweenTime(minDate: WeplanDate, maxDate: WeplanDate): Flow<List<TestDataEntity>>

    /**
     * Counts only rows strictly earlier than timestamp.
     */
    suspend fun getBeforeCount(timestamp: WeplanDate): Int

    suspend fun get(id: Long): TestDataEntity?

    @Throws(Exception::class)
    suspend fun clear()

    fun getAll(): Flow<List<TestDataEntity>>
}
