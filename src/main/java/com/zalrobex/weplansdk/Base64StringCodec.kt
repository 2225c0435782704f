/*
 * Converts strings to and from Base64 over their UTF-8 bytes, using Android's Base64 with the
 * DEFAULT flag. A null input gives null, and any exception during conversion, such as malformed
 * Base64 on decode, is also turned into null.
 */
package com.zalrobex.weplansdk

import android.util.Base64

class Base64StringCodec : Codec<String?, String?> {
    override fun decode(from: String?): String? = decodeBase64(from)
    override fun encode(from: String?): String? = encodeBase64(from)

    private fun decodeBase64(base64: String?): String? {
        return try {
            base64
                ?.let {
                    String(Base64.decode(base64, Base64.DEFAULT), Charsets.UTF_8)
                }

        } catch (e: Exception) {
            null
        }
    }

    private fun encodeBase64(text: String?): String? {
        return try {
            text
                ?.let {
                    String(Base64.encode(text.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
                }
        } catch (e: Exception) {
            null
        }
    }
}
