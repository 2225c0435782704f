package com.zalrobex.sdk.core.database.user.changes

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.database.sdk.changes.MigratedAccountExtraData
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.OrmLiteSqliteUtils
import com.zalrobex.weplansdk.SdkEntities
import com.zalrobex.weplansdk.Startable
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * One schema step of the user database. The user schema only ever gained tables, so every step
 * creates the user tables (SdkEntities.ENTITIES) that are still missing, as onCreate does for a new
 * database. AccountInfoMigration moves an account read from the SDK database into this one.
 */
internal class UserDatabaseChange private constructor(
    private val connectionSource: ConnectionSource
) : Startable {

    override fun start() {
        for (table in SdkEntities.ENTITIES) {
            // Each table is created in its own try, so one failure does not stop the others.
            try {
                TableUtils.createTableIfNotExists(connectionSource, table)
            } catch (e: Exception) {
                Logger.error(e, "Error creating table ${OrmLiteSqliteUtils.getTableName(table)}")
            }
        }
    }

    companion object {
        fun getDatabaseChange(
            context: Context,
            connectionSource: ConnectionSource,
            database: SQLiteDatabase,
            version: Int
        ): Startable = UserDatabaseChange(connectionSource)
    }

    /**
     * Stores the account as one account_info row: its creation date and account id (the line plan
     * id has no column in this table).
     */
    class AccountInfoMigration(private val context: Context) {
        fun migrate(creationDate: WeplanDate, weplanAccountId: Int, relationLinePlanId: Int) {
            val entity = AccountInfoEntity().invoke(creationDate)
            entity.updateExtra(MigratedAccountExtraData(creationDate.millis, weplanAccountId, relationLinePlanId))
            UserDatabaseHelper.getHelper(context)
                .getDao<Dao<AccountInfoEntity, Int>, AccountInfoEntity>(AccountInfoEntity::class.java)
                .createOrUpdate(entity)
        }
    }
}
