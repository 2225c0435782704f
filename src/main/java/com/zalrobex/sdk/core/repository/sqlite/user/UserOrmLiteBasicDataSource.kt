package com.zalrobex.sdk.core.repository.sqlite.user

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.OrmLiteBasicDataSource

/**
 * Every subclass is bound to the database helper returned by UserDatabaseHelper.getHelper(context).
 */
abstract class UserOrmLiteBasicDataSource<RAW>(context: Context,
                                               typeParameterClass: Class<RAW>) :
    OrmLiteBasicDataSource<RAW>(
        typeParameterClass = typeParameterClass,
        databaseHelper = UserDatabaseHelper.getHelper(context)
    )
