/*
 * Both members are defaults for implementers to override: onSnapshot does nothing and getSnapshot
 * returns an empty string.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal interface SnapshotHandler {
    fun onSnapshot(context: Context, snapshot: String) {}
    fun getSnapshot(context: Context): String {
        return ""
    }
}
