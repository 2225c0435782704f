/*
 * Builds the SDK life stat repository on top of the Room datasource. Each create call constructs a
 * new repository and a new datasource from the given Context rather than reusing one.
 */
package com.zalrobex.sdk.stats.repository.service

import android.content.Context

import com.zalrobex.sdk.stats.domain.service.SdkLifeStat
import com.zalrobex.sdk.stats.domain.service.SdkLifeStatRepository
import com.zalrobex.sdk.stats.repository.database.datasource.SdkLifeDataSourceRoom

class SdkLifeStatRepositoryFactory {
    companion object {
        fun create(context: Context): SdkLifeStatRepository<SdkLifeStat> {
            return DefaultSdkLifeStatRepository(SdkLifeDataSourceRoom(context))
        }
    }
}
