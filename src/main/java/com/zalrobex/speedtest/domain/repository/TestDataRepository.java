package com.zalrobex.speedtest.domain.repository;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import com.zalrobex.speedtest.domain.model.TestData;
import com.zalrobex.utils.date.WeplanDate;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * The Flow getters stream lists of results. The Continuation methods are Kotlin suspend functions.
 * Lookup is by timestamp, not id, and the write methods declare Exception.
 */
public interface TestDataRepository {

    Flow<List<TestData>> getAllTestData();

    Flow<List<TestData>> getBetweenTime(WeplanDate fromDate, WeplanDate toDate);

    Object get(long timestamp, Continuation<? super TestData> continuation);

    Object checkBefore(WeplanDate timestamp, Continuation<? super Boolean> continuation);

    Object insert(TestData testData, Continuation<? super Unit> continuation) throws Exception;

    Object delete(TestData testData, Continuation<? super Unit> continuation) throws Exception;

    Object clear(Continuation<? super Unit> continuation) throws Exception;
}
