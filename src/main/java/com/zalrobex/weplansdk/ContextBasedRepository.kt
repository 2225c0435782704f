package com.zalrobex.weplansdk

import android.content.Context
import model.HeldItem

class ContextBasedRepository(private val context: Context) : ItemHolder() {

    /**
     * Holds no item: this always returns null.
     */
    override fun getItem(): HeldItem? = null
}
