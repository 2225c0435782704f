/*
 * Opens the SDK's user SQLite store through OrmLite as one shared helper, with the same lifecycle
 * as SdkDatabaseHelper. getHelper renames a legacy file, turns off OrmLite logging and builds the
 * instance, and Android then picks onCreate, onUpgrade or onDowngrade by comparing the file's
 * version with 7. Unlike the main helper, every table in SdkEntities.ENTITIES is handled with no
 * availability check. Upgrades always run through DatabaseUpgrader, and migration errors go to a
 * notifier that does nothing with them.
 */
package com.zalrobex.sdk.core.database.user

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.DatabaseUpgrader
import com.zalrobex.weplansdk.OrmLiteSqliteUtils
import com.zalrobex.weplansdk.SdkEntities
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.logger.Level
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

class UserDatabaseHelper private constructor(private val context: Context) :
    OrmLiteSqliteOpenHelper(
        context,
        "weplan_sdk_user.db",
        null,
        7,
        R.raw.weplan_ormlite_config_auth
    ) {

    companion object {
        private var instance: UserDatabaseHelper? = null

        /**
         * If the legacy file exists, any file under the current name is deleted and the legacy
         * file is renamed over it. The older data is kept and upgraded from its stored version, so
         * a file at version 3 runs onUpgrade(3, 7).
         */
        private fun renameLegacyDatabase(context: Context) {
            Logger.tag("SQLITE").info("Check old database name")
            val oldName = context.getDatabasePath("weplan_user.db")
            if (oldName.exists()) {
                val sdkName = context.getDatabasePath("weplan_sdk_user.db")
                if (sdkName.exists()) {
                    Logger.tag("SQLITE")
                        .info("New Sqlite detected from previous install. Delete in favor of upgrading old one")
                    try {
                        sdkName.delete()
                    } catch (e: Exception) {
                        Logger.tag("SQLITE").error(e, "Error deleting outdated sqlite with new format")
                    }
                }
                Logger.tag("SQLITE").info("Old database detected")
                oldName.renameTo(context.getDatabasePath("weplan_sdk_user.db"))
                Logger.tag("SQLITE").info("Database renamed")
            }
        }

        /**
         * Builds the helper on the first call and again after close() has cleared it; otherwise
         * the same object is returned.
         */
        @Synchronized
        fun getHelper(context: Context): UserDatabaseHelper {
            if (instance == null) {
                renameLegacyDatabase(context)
                try {
                    com.j256.ormlite.logger.Logger.setGlobalLogLevel(Level.OFF)
                } catch (e: Exception) {
                }
                instance = UserDatabaseHelper(context)
            }
            return instance!!
        }
    }

    init {
        Logger.tag("DATABASE_USER").info("Creating UserDatabaseHelper Instance")
    }

    override fun close() {
        super.close()
        val current = instance
        // Cleared so getHelper reopens instead of returning this closed helper; if the shared
        // instance was a different helper, that one is closed too.
        instance = null
        // Avoid closing this helper again through the shared instance
        if (current !== this) {
            current?.close()
        }
    }

    override fun onCreate(db: SQLiteDatabase, connectionSource: ConnectionSource) {
        Logger.tag("DATABASE_USER").info("onCreate")
        // Loop through all the tables registered in ENTITIES and create the tables that are not already created.
        // This code only supports adding new tables.
        for (table in SdkEntities.ENTITIES) {
            // Each table is created in its own try, so a failure on one is logged and the loop
            // moves on.
            try {
                TableUtils.createTableIfNotExists(connectionSource, table)
            } catch (e: Exception) {
                Logger.error(e, "Error creating table ${OrmLiteSqliteUtils.getTableName(table)}")
            }
        }
    }

    /**
     * A downgrade discards every user table: each one is dropped and recreated empty, and a null
     * database skips the whole pass.
     */
    override fun onDowngrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Logger.tag("DATABASE_USER").debug(
            "DOWNGRADE: oldVersion = %s; newVersion = %s",
            oldVersion,
            newVersion
        )
        // Loop through all the tables registered in our ENTITIES and DROP + CREATE the tables.
        for (table in SdkEntities.ENTITIES) {
            database?.let {
                OrmLiteSqliteUtils.executeWithSpecialConnection(
                    it,
                    connectionSource,
                    table
                ) { connectionSource ->
                    try {
                        database.execSQL("DROP TABLE IF EXISTS `${OrmLiteSqliteUtils.getTableName(table)}`")
                    } catch (e: Exception) {
                        Logger.error(e, "Error dropping table ${OrmLiteSqliteUtils.getTableName(table)}")
                    }
                    // Creation runs even after a failed drop; createTableIfNotExists then finds
                    // the old table and leaves it as it is.
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, table)
                    } catch (e: Exception) {
                        Logger.error(e, "Error creating table ${OrmLiteSqliteUtils.getTableName(table)}")
                    }
                }
            }
        }
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        Logger.tag("DATABASE_USER").debug(
            "UPGRADE: oldVersion = %s; newVersion = %s",
            oldVersion,
            newVersion
        )
        // Upgrades run whatever the availability state; errors raised during them go to
        // UserMigrationErrorHandler.
        DatabaseUpgrader.create(
            context,
            UserMigrationErrorHandler(context),
            connectionSource,
            db,
            oldVersion,
            newVersion
        ).start()
    }

    /**
     * Discards both the exception and the message, so user migration errors are not broadcast the
     * way the main helper's errors are.
     */
    class UserMigrationErrorHandler(private val context: Context) : DatabaseUpgrader.ErrorNotificator {
        override fun onError(e: Exception, errorMsg: String) {
            // No op
        }
    }
}
