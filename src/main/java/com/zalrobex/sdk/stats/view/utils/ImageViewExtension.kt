/*
 * Extension functions that map the SDK's stat enums and flags onto an ImageView's icon, tint and
 * background. Further helpers start, loop and stop animated drawables, or fill the view with a
 * tiled drawable. Each mapping picks a drawable or color resource with a when and applies it
 * straight away; setEnabledColor supplies the shared enabled or disabled tint. The animation
 * helpers act only when the current drawable implements Animatable2 and do nothing otherwise, so
 * the image must be set before they are called.
 */
package com.zalrobex.sdk.stats.view.utils

import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.zalrobex.sdk.stats.ResourceIds
import com.zalrobex.sdk.stats.domain.call.PhoneCallStatType
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.model.CallStatusStat
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.sdk.stats.domain.model.RingerModeStat
import com.zalrobex.sdk.stats.domain.model.ScreenStat
import com.zalrobex.sdk.stats.domain.throughput.global.ThroughputType

/**
 * Plays the animation a single time, because unlike startAnimation it registers no end callback.
 */
fun ImageView.animateOnce() {
    val d = drawable
    if (d is Animatable2) {
        d.start()
    }
}

/**
 * Each call status maps to its own icon; Unknown falls back to the generic call icon.
 */
fun ImageView.setCallStatus(callStatusStat: CallStatusStat) {

    val image = when(callStatusStat) {
        CallStatusStat.Unknown -> ResourceIds.drawable.ic_call
        CallStatusStat.Idle -> ResourceIds.drawable.ic_phone_paused
        CallStatusStat.Ringing -> ResourceIds.drawable.ic_phone_ringing
        CallStatusStat.Offhook -> ResourceIds.drawable.ic_phone_in_talk
    }

    setImageResource(image)
}

/**
 * UNKNOWN shows the coverage-null icon rather than a call icon.
 */
fun ImageView.setCallType(phoneCallStatType: PhoneCallStatType) {

    val image = when(phoneCallStatType) {
        PhoneCallStatType.UNKNOWN -> ResourceIds.drawable.ic_coverage_null
        PhoneCallStatType.INCOMING -> ResourceIds.drawable.ic_call_received
        PhoneCallStatType.OUTGOING -> ResourceIds.drawable.ic_call_made
    }

    setImageResource(image)
}

/**
 * The icon only tells WIFI apart from every other connection, and the tint follows the flag for
 * that branch: WIFI with wifiEnabled false is greyed, while any other value is governed by
 * cellEnabled.
 */
fun ImageView.setConnection(
    connectionStat: ConnectionStat,
    wifiEnabled: Boolean = true,
    cellEnabled: Boolean = true
) {

    val image = when(connectionStat) {
        ConnectionStat.WIFI -> ResourceIds.drawable.ic_wifi
        else -> ResourceIds.drawable.ic_network_cell
    }

    setImageResource(image)

    when(connectionStat) {
        ConnectionStat.WIFI -> {
            setEnabledColor(wifiEnabled)
        }
        else -> {
            setEnabledColor(cellEnabled)
        }
    }
}

/**
 * The three 5G states share one icon. Only COVERAGE_5G_SA is set apart by swapped colors, with the
 * icon drawn in statText over a statTitle background; every other state gets a statTitle tint on a
 * transparent background.
 */
fun ImageView.setCoverage(coverageStat: CoverageStat) {

    val image = when(coverageStat) {
        CoverageStat.COVERAGE_UNKNOWN -> ResourceIds.drawable.ic_coverage_unknown
        CoverageStat.COVERAGE_2G -> ResourceIds.drawable.ic_coverage_2g
        CoverageStat.COVERAGE_3G -> ResourceIds.drawable.ic_coverage_3g
        CoverageStat.COVERAGE_4G -> ResourceIds.drawable.ic_coverage_4g
        CoverageStat.COVERAGE_5G_UNKNOWN -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_5G_NSA -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_5G_SA -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_LIMITED -> ResourceIds.drawable.ic_coverage_limited
        CoverageStat.COVERAGE_OFF -> ResourceIds.drawable.ic_coverage_off
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> ResourceIds.drawable.ic_signal_cellular_no_sim
        CoverageStat.COVERAGE_NULL -> ResourceIds.drawable.ic_coverage_null
    }

    setImageResource(image)
    imageTintList = ContextCompat.getColorStateList(
        context,
        when(coverageStat) {
            CoverageStat.COVERAGE_5G_SA ->  ResourceIds.color.statText
            else -> ResourceIds.color.statTitle
        }
    )

    setBackgroundColor(
        ContextCompat.getColor(
            context,
            when(coverageStat) {
                CoverageStat.COVERAGE_5G_SA ->  ResourceIds.color.statTitle
                else -> ResourceIds.color.signalTransparent
            }
        )
    )
}

/**
 * Sets the same icons as setCoverage but leaves tint and background as they were, so a view reused
 * after setCoverage keeps any earlier 5G SA colors.
 */
fun ImageView.setCoverageCell(
    coverageStat: CoverageStat,
    stat: CellTypeStat?
) {

    val image = when(coverageStat) {
        CoverageStat.COVERAGE_UNKNOWN -> ResourceIds.drawable.ic_coverage_unknown
        CoverageStat.COVERAGE_2G -> ResourceIds.drawable.ic_coverage_2g
        CoverageStat.COVERAGE_3G -> ResourceIds.drawable.ic_coverage_3g
        CoverageStat.COVERAGE_4G -> ResourceIds.drawable.ic_coverage_4g
        CoverageStat.COVERAGE_5G_UNKNOWN -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_5G_NSA -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_5G_SA -> ResourceIds.drawable.ic_coverage_5g
        CoverageStat.COVERAGE_LIMITED -> ResourceIds.drawable.ic_coverage_limited
        CoverageStat.COVERAGE_OFF -> ResourceIds.drawable.ic_coverage_off
        CoverageStat.COVERAGE_SIM_UNAVAILABLE -> ResourceIds.drawable.ic_signal_cellular_no_sim
        CoverageStat.COVERAGE_NULL -> ResourceIds.drawable.ic_coverage_null
    }

    setImageResource(image)
}

fun ImageView.setCsfb(enabled: Boolean) {
    setImageResource(ResourceIds.drawable.ic_settings_input_component)
    setEnabledColor(enabled)
}

/**
 * Only the tint changes, so the image must already be set. A non-null value is turned into a color
 * resource by CellSignalColor's extension, and null shows the opaque black signal color.
 */
fun ImageView.setDbm(dbm: Int?) {

    imageTintList = ContextCompat.getColorStateList(
        context,
        dbm?.let {
            with(CellSignalColor) { it.getColorResource() }
        } ?: ResourceIds.color.signalOpaqueBlack
    )
}

/**
 * A true flag uses the title color and false the disabled text color; setConnection and setCsfb
 * rely on this mapping.
 */
fun ImageView.setEnabledColor(enabled: Boolean) {
    imageTintList = ContextCompat.getColorStateList(
        context,
        when(enabled) {
            true -> ResourceIds.color.statTitle
            else-> ResourceIds.color.statTextDisable
        }
    )
}

/**
 * Repeats setEnabledColor's mapping inline after setting the GPS icon.
 */
fun ImageView.setLocation(enabled: Boolean) {
    setImageResource(ResourceIds.drawable.ic_gps_fixed)
    imageTintList = ContextCompat.getColorStateList(
        context,
        when(enabled) {
            true -> ResourceIds.color.statTitle
            else-> ResourceIds.color.statTextDisable
        }
    )
}

/**
 * UNINITIALIZED, UNKNOWN and TILTING share the not-listed icon, and ON_FOOT and WALKING share the
 * walking icon.
 */
fun ImageView.setMobility(mobilityStat: MobilityStat) {

    val image = when(mobilityStat) {
        MobilityStat.UNINITIALIZED -> ResourceIds.drawable.ic_not_listed_location
        MobilityStat.UNKNOWN -> ResourceIds.drawable.ic_not_listed_location
        MobilityStat.STILL -> ResourceIds.drawable.ic_airline_seat_recline_normal
        MobilityStat.ON_BICYCLE -> ResourceIds.drawable.ic_directions_bike
        MobilityStat.ON_FOOT -> ResourceIds.drawable.ic_directions_walk
        MobilityStat.IN_VEHICLE -> ResourceIds.drawable.ic_directions_car
        MobilityStat.RUNNING -> ResourceIds.drawable.ic_directions_run
        MobilityStat.TILTING -> ResourceIds.drawable.ic_not_listed_location
        MobilityStat.WALKING -> ResourceIds.drawable.ic_directions_walk
    }

    setImageResource(image)
}

fun ImageView.setRingerMode(ringerMode: RingerModeStat) {

    val image = when(ringerMode) {
        RingerModeStat.Unknown -> ResourceIds.drawable.ic_notifications
        RingerModeStat.Normal -> ResourceIds.drawable.ic_notifications_active
        RingerModeStat.Silent -> ResourceIds.drawable.ic_notifications_off
        RingerModeStat.Vibrate -> ResourceIds.drawable.ic_vibration
    }

    setImageResource(image)
}

fun ImageView.setScreenStatus(screenStat: ScreenStat) {

    val image = when(screenStat) {
        ScreenStat.Unknown -> ResourceIds.drawable.ic_screen_unknown
        ScreenStat.On -> ResourceIds.drawable.ic_screen_on
        ScreenStat.Off -> ResourceIds.drawable.ic_twotone_stay_current_portrait
    }

    setImageResource(image)
}

/**
 * Only Download gets the download icon; every other value shows upload.
 */
fun ImageView.setThroughputType(throughputType: ThroughputType) {

    val image = when(throughputType) {
        ThroughputType.Download -> ResourceIds.drawable.ic_cloud_download
        else -> ResourceIds.drawable.ic_cloud_upload
    }

    setImageResource(image)
}

/**
 * Loops the animation by restarting the drawable from its end callback. Each call registers one
 * more callback, and the loop keeps running until stopAnimation clears them.
 */
fun ImageView.startAnimation() {
    val d = drawable
    if (d is Animatable2) {
        (d as Animatable2).start()
        (d as Animatable2).registerAnimationCallback(object : Animatable2.AnimationCallback() {
            override fun onAnimationEnd(finished: Drawable) {
                (finished as Animatable).start()
            }
        })
    }
}

/**
 * Clears the restart callbacks without calling stop, so the current pass runs to its end and then
 * halts.
 */
fun ImageView.stopAnimation() {
    val d = drawable
    if (d is Animatable2) {
        (d as Animatable2).clearAnimationCallbacks()
    }
}

/**
 * Does nothing if the resource cannot be loaded; otherwise the drawable is wrapped in TileDrawable
 * with REPEAT mode.
 */
fun ImageView.tileImage(id: Int = ResourceIds.drawable.ic_calendar_view_day) {
    ContextCompat.getDrawable(
        context, id
    )?.apply {
        setImageDrawable(TileDrawable(this, Shader.TileMode.REPEAT))
    }
}
