/*
 * Implements TestDataRepository by handing each call to TestDataDao. Before insert and delete, it
 * converts domain TestData to a DTO with toDTO, while reads return the DAO's results unchanged.
 */
package com.zalrobex.speedtest.data.implementation

import com.zalrobex.speedtest.data.database.dao.TestDataDao
import com.zalrobex.speedtest.data.mapper.toDTO
import com.zalrobex.speedtest.domain.model.TestData
import com.zalrobex.speedtest.domain.repository.TestDataRepository
import com.zalrobex.utils.date.WeplanDate
import kotlinx.coroutines.flow.Flow

class TestDataRepositoryImpl(private val testDataDao: TestDataDao): TestDataRepository {
    /**
     * Obtained once when the repository is built, so every reader shares the same Flow instance.
     */
    override val allTestData: Flow<List<TestData>> = testDataDao.getAll()

    override suspend fun insert(data: TestData) {
        testDataDao.insert(data.toDTO())
    }

    override suspend fun get(id: Long): TestData? {
        return testDataDao.get(id)
    }

    override suspend fun checkBefore(date: WeplanDate): Boolean {
        // True when the DAO counts at least one row before date; for example, a count of 3 gives
        // true and a count of 0 gives false.
        return testDataDao.getBeforeCount(date) > 0
    }

    override suspend fun delete(data: TestData) {
        testDataDao.delete(data.toDTO())
    }

    override fun getBetweenTime(startTime: WeplanDate, endTime: WeplanDate): Flow<List<TestData>> {
        return testDataDao.getBetweenTime(startTime, endTime)
    }

    override suspend fun clear() {
        testDataDao.clear()
    }
}
