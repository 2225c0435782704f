package com.zalrobex.speedtest.domain.repository

import kotlinx.coroutines.flow.Flow

import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.utils.date.WeplanDate

/**
 * The Flows stream lists of results. Lookup is by timestamp, not id.
 */
interface TestDataRepository {

    val allTestData: Flow<List<TestData>>

    fun getBetweenTime(startTime: WeplanDate, endTime: WeplanDate): Flow<List<TestData>>

    suspend fun get(id: Long): TestData?

    suspend fun checkBefore(date: WeplanDate): Boolean

    suspend fun insert(data: TestData)

    suspend fun delete(data: TestData)

    suspend fun clear()
}
