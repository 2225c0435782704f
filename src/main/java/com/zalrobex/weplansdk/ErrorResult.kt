/*
 * Fixed error outcomes that each report a preset SDK status and never carry a message; every case
 * is a singleton.
 */
package com.zalrobex.weplansdk

sealed class ErrorResult(private val code: SdkStatus): StatusProvider {
    override val status: SdkStatus get() = code

    override val message: String? get() = null

    object SdkTimeoutError: ErrorResult(SdkStatus.SDK_TIMEOUT)
    object JsonSerializationError: ErrorResult(SdkStatus.JSON_SERIALIZATION_ERROR)
}
