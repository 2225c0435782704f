/*
 * Drawable that fills its whole canvas with a repeated copy of another drawable's image. The
 * source is rasterized once, at construction, into a BitmapShader on a single Paint, and drawing,
 * alpha and color filter all act through that Paint.
 */
package com.zalrobex.sdk.stats.view.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class TileDrawable(drawable : Drawable, tileMode : Shader.TileMode) : Drawable() {

    private val paint = Paint().apply {
        // Runs during property initialization, so getBitmap must not read other instance state.
        shader = BitmapShader(getBitmap(drawable), tileMode, tileMode)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPaint(paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    private fun getBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's bitmap is reused directly. Any other drawable needs a positive
        // intrinsic width and height, because createBitmap rejects zero or negative sizes, and its
        // bounds are overwritten.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        return Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        ).let {
            val canvas = Canvas(it)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            drawable.draw(canvas)
            it
        }
    }
}
