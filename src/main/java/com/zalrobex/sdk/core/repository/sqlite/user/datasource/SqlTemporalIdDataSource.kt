/*
 * Stores temporal identities as TemporalIdEntity rows in the user database. save maps an identity
 * to a new entity. Reads return all rows or only those whose rlp_id matches, and give an empty
 * list if the query fails. deleteData removes rows by their row ids.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity
import com.zalrobex.weplansdk.RecordDao
import com.zalrobex.weplansdk.TemporalIdentity

internal class SqlTemporalIdDataSource(context: Context)
    : UserOrmLiteBasicDataSource<TemporalIdEntity>(
    context,
    TemporalIdEntity::class.java
), RecordDao {

    /**
     * Every element must be a TemporalIdEntity. map runs over the whole list first, so a wrong
     * element throws before any row is deleted.
     */
    override fun deleteData(elements: List<*>) {
        deleteBatch(elements.map { (it as TemporalIdEntity).rowId })
    }

    override fun getAll(): List<TemporalIdEntity> {
        return try {
            dao.queryForAll()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Locks on this instance; the other methods do not take the lock.
     */
    @Synchronized
    override fun getAllByRlp(rlpId: String): List<TemporalIdEntity> {
        return try {
            dao.queryBuilder()
                .where().eq("rlp_id", rlpId)
                .query()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The creation date is stored as its millis value.
     */
    override fun save(temporalIdInfo: TemporalIdentity) {
        saveRaw(TemporalIdEntity().also {
            it.idRlp = temporalIdInfo.rlpId
            it.ulid = temporalIdInfo.id
            it.creationTimestamp = temporalIdInfo.creationDate.millis
        })
    }
}
