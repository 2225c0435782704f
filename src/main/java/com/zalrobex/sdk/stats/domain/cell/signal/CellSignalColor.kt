/*
 * Maps a signed signal value to one of seven colour bands and resolves each band to a colour.
 * Int.get picks the band, getColor turns a band into a colour int through ContextCompat with None
 * as transparent, and getColorResource returns the matching resource id instead. The Int
 * extensions chain get with these, and being companion members they must be in scope to call.
 */
package com.zalrobex.sdk.stats.domain.cell.signal

import android.content.Context
import android.graphics.Color

import com.zalrobex.sdk.stats.R

import androidx.core.content.ContextCompat

enum class CellSignalColor {
    DarkGreen,
    Green,
    Yellow,
    Orange,
    Red,
    Black,
    None;

    companion object {
        /**
         * Needs a Context because the colour is resolved from resources; use getColorResource when
         * only the id is required.
         */
        fun Int.getColor(context: Context): Int {
            return getColor(get(), context)
        }
        fun Int.getColorResource(): Int {
            return getColorResource(get())
        }
        fun getColor(cellSignalColor: CellSignalColor, context: Context): Int {
            return when(cellSignalColor) {
                DarkGreen -> ContextCompat.getColor(context, R.color.signalDarkGreen)
                Green -> ContextCompat.getColor(context, R.color.signalGreen)
                Yellow -> ContextCompat.getColor(context, R.color.signalYellow)
                Orange -> ContextCompat.getColor(context, R.color.signalOrange)
                Red -> ContextCompat.getColor(context, R.color.signalRed)
                Black -> ContextCompat.getColor(context, R.color.signalBlack)
                None -> Color.TRANSPARENT
            }
        }

        fun getColorResource(cellSignalColor: CellSignalColor): Int {
            return when (cellSignalColor) {
                DarkGreen -> R.color.signalOpaqueDarkGreen
                Green -> R.color.signalOpaqueGreen
                Yellow -> R.color.signalOpaqueYellow
                Orange -> R.color.signalOpaqueOrange
                Red -> R.color.signalOpaqueRed
                Black -> R.color.signalOpaqueBlack
                None -> R.color.signalTransparent
            }
        }

        /**
         * Branches are tried in order and the first match wins, so overlapping ranges fall to the
         * earlier band: -80 is Green, -90 Yellow, -100 Orange, -110 Red, -120 Black, and
         * Int.MAX_VALUE is DarkGreen. Only Int.MIN_VALUE falls through to None.
         */
        fun Int.get(): CellSignalColor {
            return when {
                -75 <= this && this <= Int.MAX_VALUE -> {
                    DarkGreen
                }
                -85 <= this && this < -74 -> {
                    Green
                }
                -95 <= this && this < -85 -> {
                    Yellow
                }
                -105 <= this && this < -85 -> {
                    Orange
                }
                -115 <= this && this < -85 -> {
                    Red
                }
                -Int.MAX_VALUE <= this && this < -115 -> {
                    Black
                }
                else -> None
            }
        }
    }

}
