/*
 * Sets the shared Compose visibility state to true; this callback only shows the permission dialog
 * and never hides it.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.runtime.MutableState

internal class ShowPermissionDialogAction(
    private val permissionDialogVisibleDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        permissionDialogVisibleDelegate.value = true
    }
}
