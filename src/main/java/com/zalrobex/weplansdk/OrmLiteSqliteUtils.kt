/*
 * Supports OrmLite work on Android in two ways. An entity's table name is read from a TableInfo
 * built from its class. A block is run on a connection source while a special connection bound to
 * the given SQLiteDatabase is in place. The object at the end wraps these extension functions for
 * callers that pass any class.
 */
package com.zalrobex.weplansdk

import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidDatabaseConnection
import com.j256.ormlite.db.SqliteAndroidDatabaseType
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.support.DatabaseConnection
import com.j256.ormlite.table.TableInfo

/**
 * A new TableInfo is built on each call, so table names are not cached here.
 */
internal fun getTableInfo(clazz: Class<Any>): TableInfo<Any, Any> =
    TableInfo(SqliteAndroidDatabaseType(), clazz)

internal fun Class<Any>.getTableName(): String = getTableInfo(this).tableName

internal fun SQLiteDatabase.executeWithSpecialConnection(
    cs: ConnectionSource,
    clazz: Class<Any>,
    block: (ConnectionSource) -> Unit
) {
    // A special connection is looked up by the entity's table name; if one is already registered,
    // it is reused as is.
    var conn: DatabaseConnection? = cs.getSpecialConnection(clazz.getTableName())
    // Records whether this call installed the connection, so that only a connection it created is
    // cleared afterwards and one owned by an outer caller stays in place.
    var clear = false
    if (conn == null) {
        clear = true

        conn = AndroidDatabaseConnection(this, true)
        try {
            cs.saveSpecialConnection(conn)
        } catch (e: Exception) {
            // Wraps the failure so the block never runs without the connection saved.
            throw IllegalStateException("Could not save special connection", e)
        }
    }

    try {
        block(cs)
    } catch (e: Exception) {
        throw e
    } finally {
        // Runs in finally, so the connection is removed whether the block returns or throws.
        if (clear) {
            cs.clearSpecialConnection(conn)
        }
    }
}

/**
 * The same helpers in the form their callers use, with the database as first argument and any
 * entity class.
 */
@Suppress("UNCHECKED_CAST")
internal object OrmLiteSqliteUtils {
    fun getTableName(clazz: Class<*>): String = (clazz as Class<Any>).getTableName()

    fun getTableName2(clazz: Class<*>): String = getTableName(clazz)

    fun executeWithSpecialConnection(
        database: SQLiteDatabase,
        cs: ConnectionSource,
        clazz: Class<*>,
        block: (ConnectionSource) -> Unit
    ) = database.executeWithSpecialConnection(cs, clazz as Class<Any>, block)
}
