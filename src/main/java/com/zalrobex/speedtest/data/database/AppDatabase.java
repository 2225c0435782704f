/*
 * Abstract Room database exposing one DAO, TestDataDao; AppDatabase_Impl supplies the
 * implementation.
 */
package com.zalrobex.speedtest.data.database;

import androidx.room.RoomDatabase;

import com.zalrobex.speedtest.data.database.dao.TestDataDao;

public abstract class AppDatabase extends RoomDatabase {
    public static final int $stable = 0;

    public abstract TestDataDao testDataDao();
}
