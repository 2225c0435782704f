/*
 * Converts strings to and from Base64 over their UTF-8 bytes, using NO_WRAP so that no line breaks
 * are added or expected.
 */
package com.zalrobex.weplansdk

import android.util.Base64

internal class Base64Codec : Codec<String?, String?> {

    override fun encode(data: String?): String? {
        return data?.let { param ->
            try {
                val encode = Base64.encode(param.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                String(encode, Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun decode(data: String?): String? {
        return data?.let { param ->
            try {
                // Malformed Base64 makes decode throw, and that is caught and returned as null,
                // just as null input is.
                String(Base64.decode(param, Base64.NO_WRAP), Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
    }
}
