package com.zalrobex.speedtest.data.database.dao;

import kotlinx.coroutines.flow.Flow;

import com.zalrobex.speedtest.data.entity.TestDataEntity;
import com.zalrobex.utils.date.WeplanDate;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Access to the test_data table. Methods taking a Continuation complete through it; the Flow
 * methods emit fresh lists.
 */
public interface TestDataDao {

    Object insert(TestDataEntity model, Continuation<? super Unit> continuation) throws Exception;


    Object delete(TestDataEntity model, Continuation<? super Unit> continuation) throws Exception;

    /**
     * Both bounds are inclusive.
     */
    Flow getBetweenTime(WeplanDate minDate, WeplanDate maxDate);

    /**
     * Counts only rows strictly earlier than timestamp.
     */
    Object getBeforeCount(WeplanDate timestamp, Continuation<? super Integer> continuation);

    Object get(long id, Continuation<? super TestDataEntity> continuation);

    Object clear(Continuation<? super Unit> continuation) throws Exception;

    Flow getAll();
}
