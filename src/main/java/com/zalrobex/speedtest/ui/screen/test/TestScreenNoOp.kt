package com.zalrobex.speedtest.ui.screen.test

/**
 * A single shared instance, so every caller gets the same object identity.
 */
internal object TestScreenNoOp : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Intentionally ignores the value.
    }
}
