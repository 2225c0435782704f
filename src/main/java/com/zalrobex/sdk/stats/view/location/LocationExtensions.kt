/*
 * Builds map styling for location-cell records: a cell id string hashes to a stable hue and color,
 * and each record becomes a circle centred on its fix, sized by its accuracy, outlined by cell id
 * and filled by signal strength.
 */
package com.zalrobex.sdk.stats.view.location

import android.content.Context
import android.graphics.Color
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.CircleOptions
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import kotlin.math.absoluteValue

internal fun String.getHue(): Float {
    // The same string always gives the same hue; a hash of 725, for example, gives 725 % 360 = 5
    // degrees.
    return (this).hashCode().absoluteValue % 360F
}

internal fun String.getColor(): Int {
    // Fixed saturation and lightness of 0.5 make all cells differ by hue alone.
    return ColorUtils.HSLToColor(floatArrayOf(this.getHue(), 0.5F, 0.5F))
}

internal fun LocationCellStat.toMapCircleOptions(context: Context): CircleOptions {
    val locationStat = this.locationStat
    val circleOptions = CircleOptions()
        .center(
            LatLng(locationStat.latitude, locationStat.longitude)
        )
        .radius(locationStat.accuracy.toDouble())
        .strokeWidth(3f)

    // Records without a cell id get a black outline.
    this.cellDataStat?.identity?.nonEncriptedCellId?.run {
        circleOptions.strokeColor(this.getColor())
    } ?: circleOptions.strokeColor(Color.BLACK)

    // Records without a signal get the signalBlack fill.
    this.cellDataStat?.signal?.also {
        circleOptions.fillColor(with(CellSignalColor) { it.dbm.getColor(context) })
    } ?: circleOptions.fillColor(ContextCompat.getColor(context, R.color.signalBlack))

    return circleOptions
}
