/*
 * Builds a CredentialsValidator as a CredentialsChecker over a credential store, a config
 * repository backed by SQL with Base64StringCodec as its cypher, and a credentials repository.
 * Each call builds new instances.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlSdkConfigDataSource

internal object SdkConfigProviderFactory {
    fun createConfigProvider(context: Context): CredentialsValidator {
        return CredentialsChecker(
            apiDatasource = CredentialStore(context),
            clientCredentialsDataSource = SdkConfigRepository(
                sdkConfigDataSource = SqlSdkConfigDataSource(context),
                cypher = Base64StringCodec()
            ),
            clientCredentialsValidator = CredentialsRepository(context)
        )
    }
}
