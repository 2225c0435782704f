package com.zalrobex.sdk.stats.view.location

import android.content.Context
import android.graphics.Color
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.google.android.gms.maps.model.LatLng
import V4.d_2
import x1.a_2
import kotlin.math.absoluteValue

/**
 * The same string always yields the same hue. For example, a hash of 725 gives 725 % 360 = 5.
 */
internal fun String.getHue(): Float {
    return (this).hashCode().absoluteValue % 360F
}

internal fun String.getColor(): Int {
    return a_2.a(floatArrayOf(this.getHue(), 0.5F, 0.5F))
}

internal fun LocationCellStat.toMapCircleOptions(context: Context): d_2 {
    val locationStat = this.locationStat
    val circleOptions = d_2()
        .a(
            LatLng(locationStat.latitude, locationStat.longitude)
        )
        .D(locationStat.accuracy)
        .F(3f)

    // A cell without an id is drawn in black, and a stat without a signal falls back to the black
    // signal color.
    this.cellDataStat?.identity?.nonEncriptedCellId?.run {
        circleOptions.E(this.getColor())
    } ?: circleOptions.E(Color.BLACK)

    this.cellDataStat?.signal?.also {
        circleOptions.i(CellSignalColor.getColor(it.dbm, context))
    } ?: circleOptions.i(u1.a_2.c(context, R.color.signalBlack))

    return circleOptions
}
