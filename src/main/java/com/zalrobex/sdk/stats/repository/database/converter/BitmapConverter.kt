/*
 * Lets Room store Bitmap columns as text. On write a bitmap is compressed to PNG and
 * Base64-encoded, and on read it is decoded back. A null value stays null in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.room.TypeConverter

import java.io.ByteArrayOutputStream

internal class BitmapConverter {

    @TypeConverter
    fun from(bitmap: Bitmap?): String? {
        return bitmap?.toBase64()
    }

    @TypeConverter
    fun to(value: String?): Bitmap? {
        return value?.toBitmap()
    }

    private fun Bitmap.toBase64(): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 is ignored and the pixels survive the round
        // trip.
        this.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val imageByteArray = outputStream.toByteArray()
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT)
    }

    private fun String.toBitmap(): Bitmap {
        // Decoding with Base64.DEFAULT accepts the line breaks that the same flag inserts when
        // encoding.
        val encodeByte = Base64.decode(this, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
    }

}
