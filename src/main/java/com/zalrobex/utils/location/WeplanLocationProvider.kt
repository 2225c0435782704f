/*
 * A content provider whose only job is to initialize the location manager with its context when
 * Android creates it. Its data operations return fixed values and store nothing.
 */
package com.zalrobex.utils.location

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zalrobex.utils.logger.Logger

class WeplanLocationProvider: ContentProvider() {
    override fun onCreate(): Boolean {
        Logger.Log.tag("WeplanLocation").info("AutoInitializing WeplanLocationManager from provider")
        // The context may be null here; initialization is then skipped, and callback requests keep
        // waiting on the manager's latch.
        context?.let {
            WeplanLocationManager.initDependencies(it)
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return "WeplanLocationProvider"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Returns an empty Uri; delete and update below report -1 rows.
        return Uri.parse("")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return -1
    }
}
