package com.zalrobex.weplansdk

/**
 * The call forms the chunked sender (DataSender) uses: a send started with its result callback,
 * and an error message read back as a stop reason.
 */
fun ResultCallbackProvider.listen(callback: Callback): Startable22 = setCallback(callback)

fun SdkStopReason.SdkStopReasonParser.parse(label: String?): SdkStopReason = fromLabel(label)
