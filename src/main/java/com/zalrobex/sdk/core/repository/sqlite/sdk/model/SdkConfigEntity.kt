/*
 * Stores client credentials and their validated flag as a row of the sdk_config table and reads
 * them back through ClientCredentials. Calling the entity as a function copies another
 * ClientCredentials into its columns and returns the same instance, ready to be saved.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.ClientCredentials
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_config")
internal class SdkConfigEntity :
    ClientCredentials,
    Function1<ClientCredentials, ClientCredentials> {

    /**
     * Generated row id, which this class never exposes.
     */
    @DatabaseField(columnName = Field.ID, generatedId = true, allowGeneratedIdInsert = true)
    private var id: Int = 0

    @DatabaseField(columnName = Field.CLIENT_ID)
    private var clientId: String? = null

    @DatabaseField(columnName = Field.CLIENT_SECRET)
    private var clientSecret: String? = null

    @DatabaseField(columnName = Field.VALIDATED)
    private var validated: Boolean = false

    /**
     * A null column reads as an empty string, and the same applies to the secret below.
     */
    override fun getClientId(): String = clientId.orEmpty()

    override fun getClientSecret(): String = clientSecret.orEmpty()

    override fun hasBeenValidated(): Boolean = validated

    /**
     * Overwrites all three columns, leaving the id untouched.
     */
    override fun invoke(sdkConfigReadable: ClientCredentials): SdkConfigEntity {
        clientId = sdkConfigReadable.getClientId()
        clientSecret = sdkConfigReadable.getClientSecret()
        validated = sdkConfigReadable.hasBeenValidated()
        return this
    }

    internal object Field {
        const val ID = "_id"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val VALIDATED = "validated"
    }
}
