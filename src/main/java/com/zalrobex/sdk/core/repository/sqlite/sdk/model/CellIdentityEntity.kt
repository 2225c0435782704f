/*
 * Stores cell identities in the ORMLite table "cell_identity" as a network type code plus a JSON
 * string, with a creation time. init fills an entity from a CellIdentity and returns it for
 * chaining. Invoking the entity as a function parses the stored type and JSON back into a
 * CellIdentity.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellIdentity4 as CellIdentity
import com.zalrobex.weplansdk.NetworkType3
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "cell_identity")
class CellIdentityEntity: () -> CellIdentity {

    object Field {
        const val ID = "_id"
        const val CELL_TYPE = "type"
        const val CELL_IDENTITY = "identity"
        const val TIMESTAMP = "timestamp"
    }

    /**
     * Generated by the database on insert, and an explicitly set id may also be inserted.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = Field.CELL_TYPE)
    private var cellType: Int = 0

    @DatabaseField(columnName = Field.CELL_IDENTITY)
    private var cellIdentity: String? = null

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    /**
     * Maps the stored int back with NetworkType3.fromValue before parsing the JSON for that type.
     */
    override fun invoke(): CellIdentity = CellIdentity.fromJson(NetworkType3.fromValue(cellType), cellIdentity)

    /**
     * Built from millis alone, with no stored timezone.
     */
    fun getDate(): WeplanDate = WeplanDate(timestamp)

    /**
     * Stamps the current time, so the timestamp is when the entity was filled, not when the cell
     * was observed.
     */
    fun init(cellIdentity: CellIdentity): CellIdentityEntity {
        this.cellType = cellIdentity.type.value
        this.cellIdentity = cellIdentity.toJsonString()
        this.timestamp = WeplanDateUtils.nowMillis()
        return this
    }

}
