/*
 * Maps one row of the temporal_id table through ORMLite and exposes it as a TemporalIdentity. Its
 * id is the ulid column and its rlpId is the rlp_id column. The integer primary key is reachable
 * only through rowId and setId.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalIdentity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "temporal_id")
internal class TemporalIdEntity : TemporalIdentity {

    internal object Field {
        const val ID = "_id"
        const val ULID = "ulid"
        const val RLP_ID = "rlp_id"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var rowKey: Int = 0

    @DatabaseField(columnName = Field.ULID)
    var ulid: String = ""

    @DatabaseField(columnName = Field.RLP_ID)
    var idRlp: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    var creationTimestamp: Long = 0L

    /**
     * Integer primary key of the row, distinct from id, which is the ulid.
     */
    val rowId: Int
        get() = rowKey

    fun setId(id: Int) {
        this.rowKey = id
    }

    override val rlpId: String
        get() = idRlp

    override val id: String
        get() = ulid

    /**
     * Built once on first read, so changing creationTimestamp after that does not change the
     * returned date.
     */
    override val creationDate: WeplanDate by lazy { WeplanDate(creationTimestamp) }
}
