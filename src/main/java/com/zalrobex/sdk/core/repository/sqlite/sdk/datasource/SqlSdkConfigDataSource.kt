/*
 * Keeps client credentials as a config row: create builds an entity without storing it, save
 * builds one and writes it with saveRaw, and get returns the base class's first stored row.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.datasource

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.SdkDataOrmLiteBasicDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.weplansdk.CachedValueStore
import com.zalrobex.weplansdk.ClientCredentials

internal class SqlSdkConfigDataSource(context: Context):
    SdkDataOrmLiteBasicDataSource<SdkConfigEntity>(context, SdkConfigEntity::class.java),
        CachedValueStore {

    override fun create(config: ClientCredentials) = SdkConfigEntity().invoke(config)

    override fun get() = this.getFirst()

    override fun save(config: ClientCredentials) {
        create(config).also { saveRaw(it) }
    }
}
