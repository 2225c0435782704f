/*
 * Lazily creates a single Room database named sdk_stats_database and caches it for the process.
 * get is synchronized, so concurrent first calls build only one instance. Every later call returns
 * the cached instance, whatever context it is given.
 */
package com.zalrobex.sdk.stats.repository.database

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

internal object SdkStatsRoomDatabaseFactory {

    private fun getDatabaseInstance(context: Context): SdkStatsRoomDatabase {
        // The application context keeps the cached database from holding an activity. If the
        // schema version changes and no migration exists, the tables are dropped and recreated.
        return Room.databaseBuilder(
                context.applicationContext,
                SdkStatsRoomDatabase::class.java,
                "sdk_stats_database"

        )
                .allowMainThreadQueries()
                .addCallback(DatabaseCallback(context.applicationContext))
                .fallbackToDestructiveMigration()
                .build()
    }

    @Synchronized
    fun get(context: Context): SdkStatsRoomDatabase {
        val dbInstance = instance

        return dbInstance ?: getDatabaseInstance(context).also {
            instance = it
        }
    }

    private var instance: SdkStatsRoomDatabase? = null


    class DatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }
    }
}
