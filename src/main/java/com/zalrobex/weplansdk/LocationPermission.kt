/*
 * Maps the app's granted location permissions to a single level, checking from the broadest to the
 * narrowest.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.extension.isPermissionAvailable

enum class LocationPermission(val label: String) {
    None("None"),
    Coarse("Coarse"),
    Fine("Fine"),
    Background("Background");

    companion object {
        fun fromContext(context: Context): LocationPermission {
            // The first granted level wins, so fine and coarse granted without background gives
            // Fine.
            return when {
                context.isPermissionAvailable().ofBackgroundLocation() -> Background
                context.isPermissionAvailable().ofFineLocation() -> Fine
                context.isPermissionAvailable().ofCoarseLocation() -> Coarse
                else -> None
            }
        }
    }


}
