/*
 * Builds the Room database under a fixed file name and exposes its TestDataDao. The DAO provider
 * needs the database returned by the first method.
 */
package com.zalrobex.speedtest.di

import android.content.Context

import androidx.room.Room

import com.zalrobex.speedtest.data.database.AppDatabase
import com.zalrobex.speedtest.data.database.dao.TestDataDao

object DatabaseModule {
    private const val ROOM_DATABASE_NAME = "app_database"

    /**
     * Each call builds a separate AppDatabase instance, so repeated calls do not share one.
     */
    fun provideAppDatabase(context: Context): AppDatabase =
        Room
            .databaseBuilder(
                context,
                AppDatabase::class.java,
                ROOM_DATABASE_NAME,
            ).build()

    fun provideTestDataDao(appDatabase: AppDatabase): TestDataDao = appDatabase.testDataDao()
}
