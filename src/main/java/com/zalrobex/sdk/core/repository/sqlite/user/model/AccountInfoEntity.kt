/*
 * Maps one row of the account_info table through ORMLite and exposes it as a WeplanAccount. The
 * account id and creation time are read from the stored columns. Calling the entity with a date
 * sets only its creation time. update copies both values from another account, and updateExtra
 * copies only the account id.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.WeplanAccount
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "account_info")
internal class AccountInfoEntity: WeplanAccount,
    (WeplanDate) -> AccountInfoEntity {

    internal object Field {
        const val ID = "_id"
        const val USER_ACCOUNT = "user_account"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }

    /**
     * ORMLite generates the key on insert, and allowGeneratedIdInsert makes a nonzero id set
     * through setId be inserted as given.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.USER_ACCOUNT)
    private var accountId: String = ""

    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0L

    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    override val weplanAccountId: String
        get() = accountId

    fun getId(): Int = id

    fun setId(id: Int) {
        this.id = id
    }

    /**
     * Changes only creationTimestamp and returns the same instance, so the call can be chained
     * with update or a DAO call.
     */
    override fun invoke(date: WeplanDate): AccountInfoEntity {
        creationTimestamp = date.millis
        return this
    }

    fun update(account: WeplanAccount): AccountInfoEntity {
        this.accountId = account.weplanAccountId
        this.creationTimestamp = account.creationDate.millis
        return this
    }

    /**
     * Unlike update, this leaves creationTimestamp untouched, so the row keeps its original
     * creation date.
     */
    fun updateExtra(accountExtra: AccountExtraDataReadable) {
        this.accountId = accountExtra.weplanAccountId
    }
}
