package com.zalrobex.weplansdk

import android.content.Context

/**
 * Comprueba si la fecha de creación tiene menos de 12 horas de antigüedad
 */
class CreationDateExpiryChecker(private val context: Context): FlagProvider {

    /**
     * This is read again on every call, so it turns false once 12 hours have passed.
     */
    override fun isEnabled(): Boolean = context.getSimProvider().creationDate.plusHours(12).isAfterNow

}
