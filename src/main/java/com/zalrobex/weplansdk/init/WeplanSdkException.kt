package com.zalrobex.weplansdk.init

/**
 * What the host's WeplanSdkCallback.onSdkError receives: the SDK error code (SdkException.errorCode)
 * and its message.
 */
class WeplanSdkException(val code: Int, message: String?) : Exception(message)
