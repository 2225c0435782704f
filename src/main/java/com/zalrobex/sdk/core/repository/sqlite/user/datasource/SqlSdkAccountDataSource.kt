/*
 * Keeps the Weplan account in the user database as an AccountInfoEntity row. get returns the first
 * stored row; save builds a fresh entity from the account and hands it to the DAO's
 * createOrUpdate.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.UserOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity
import com.zalrobex.weplansdk.ValueStore
import com.zalrobex.weplansdk.WeplanAccount

internal class SqlSdkAccountDataSource(context: Context)
    : UserOrmLiteBasicDataSource<AccountInfoEntity>(
    context,
    AccountInfoEntity::class.java
), ValueStore {

    override fun get(): WeplanAccount = getFirst()

    override fun save(data: WeplanAccount) {
        val entity = AccountInfoEntity()
        entity.update(data)
        dao.createOrUpdate(entity)
    }
}
