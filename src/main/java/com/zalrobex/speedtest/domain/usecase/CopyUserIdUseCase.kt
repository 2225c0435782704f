/*
 * Puts the given id on the system clipboard as plain text labelled "User Id" and prefixed with
 * "ID: ".
 */
package com.zalrobex.speedtest.domain.usecase

import android.content.ClipData
import android.content.ClipboardManager

class CopyUserIdUseCase(private val clipboardManager: ClipboardManager) {
    operator fun invoke(id: String) {
        val clip = ClipData.newPlainText("User Id", "ID: $id")
        clipboardManager.setPrimaryClip(clip)
    }
}
