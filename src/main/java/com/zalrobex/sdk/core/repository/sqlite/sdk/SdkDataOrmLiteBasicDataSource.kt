package com.zalrobex.sdk.core.repository.sqlite.sdk

import android.content.Context
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource

/**
 * Every subclass is bound to the database helper returned by SdkDatabaseHelper.getHelper(context).
 */
abstract class SdkDataOrmLiteBasicDataSource<RAW>(context: Context,
                                                  typeParameterClass: Class<RAW>) :
    OrmLiteBasicDataSource<RAW>(
        typeParameterClass = typeParameterClass,
        databaseHelper = SdkDatabaseHelper.getHelper(context)
    )
