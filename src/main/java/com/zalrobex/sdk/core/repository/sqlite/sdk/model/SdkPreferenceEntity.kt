package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * One preference per row: its key and its value kept as text.
 */
@DatabaseTable(tableName = "preference")
internal class SdkPreferenceEntity : Function1<String, SdkPreferenceEntity> {

    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = Field.KEY, unique = true)
    var key: String = ""
        private set

    @DatabaseField(columnName = Field.VALUE)
    var value: String? = null
        private set

    /**
     * Sets the key and returns this same entity, with no value yet.
     */
    override fun invoke(key: String): SdkPreferenceEntity {
        this.key = key
        return this
    }

    fun update(value: String) {
        this.value = value
    }

    internal object Field {
        const val ID = "_id"
        const val KEY = "key"
        const val VALUE = "value"
    }
}
