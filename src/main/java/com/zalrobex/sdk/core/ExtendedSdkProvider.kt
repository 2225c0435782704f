package com.zalrobex.sdk.core

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.database.Cursor
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.ServiceEventDetectorProvider
import com.zalrobex.weplansdk.SdkRepositoryProviderImpl
import com.zalrobex.weplansdk.StatsController

/**
 * Content Provider used to initialize WeplanSdk while application is starting
 */
internal class ExtendedSdkProvider : ContentProvider() {
    /**
     * No data is served here: query yields no cursor, and the other operations return fixed
     * values.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = -1

    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.parse("")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = -1

    override fun getType(uri: Uri): String = "statsEvents"

    /**
     * Called on the main thread before Application.onCreate. StatsController starts on a background
     * thread, while SdkResourcesController is set up synchronously. Each step has its own try, so
     * a failure in one still lets the other run. It returns true either way.
     */
    override fun onCreate(): Boolean {
        try {
            context?.let {
                doAsync {
                    StatsController.initialize(it)
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.error(e, "Error initializing StatsController")
        }

        try {
            initSdkController()
        } catch (e: java.lang.Exception) {
            Logger.error(e, "Error initializing SdkEventController")
        }
        return true
    }

    /**
     * Does nothing when context is null.
     */
    private fun initSdkController() {
        context?.apply {
            SdkResourcesController.init(
                sdkEventDetectorProvider = ServiceEventDetectorProvider(this),
                sdkRepositoryProvider = SdkRepositoryProviderImpl(this)
            )
        }
    }

    companion object
}
