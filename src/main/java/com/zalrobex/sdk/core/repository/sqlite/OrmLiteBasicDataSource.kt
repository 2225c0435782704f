package com.zalrobex.sdk.core.repository.sqlite

import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.table.TableUtils

/**
 * Base of the OrmLite data sources: one DAO for typeParameterClass, keyed by the integer row id,
 * taken from the given helper on first use.
 */
abstract class OrmLiteBasicDataSource<RAW>(
    private val typeParameterClass: Class<RAW>,
    private val databaseHelper: OrmLiteSqliteOpenHelper
) {

    protected val dao: Dao<RAW, Int> by lazy {
        databaseHelper.getDao<Dao<RAW, Int>, RAW>(typeParameterClass)
    }

    /**
     * Inserts the row, or updates it when its id is already stored. Errors are logged.
     */
    fun saveRaw(data: RAW) {
        try {
            dao.createOrUpdate(data)
        } catch (e: Exception) {
            Logger.error(e, "Error saving ${typeParameterClass.simpleName}")
        }
    }

    /**
     * The first stored row, or a new empty entity when the table has none or cannot be read.
     */
    open fun getFirst(): RAW {
        return try {
            dao.queryBuilder().queryForFirst()
        } catch (e: Exception) {
            Logger.error(e, "Error getting first ${typeParameterClass.simpleName}")
            null
        } ?: typeParameterClass.newInstance()
    }

    /**
     * The first stored row, or null when the table has none or cannot be read.
     */
    @get:JvmName("getFirstOrNull")
    val first: RAW?
        get() = try {
            dao.queryBuilder().queryForFirst()
        } catch (e: Exception) {
            Logger.error(e, "Error getting first ${typeParameterClass.simpleName}")
            null
        }

    /**
     * Returns how many rows were deleted, 0 on error.
     */
    fun deleteBatch(idList: List<Int>): Int {
        return try {
            dao.deleteIds(idList)
        } catch (e: Exception) {
            Logger.error(e, "Error deleting ${typeParameterClass.simpleName} list")
            0
        }
    }

    /**
     * Deletes every row of the table.
     */
    fun clear() {
        try {
            TableUtils.clearTable(dao.connectionSource, typeParameterClass)
        } catch (e: Exception) {
            Logger.error(e, "Error clearing ${typeParameterClass.simpleName}")
        }
    }
}
