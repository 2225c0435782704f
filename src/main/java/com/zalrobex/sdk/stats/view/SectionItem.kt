package com.zalrobex.sdk.stats.view

interface SectionItem<out HEADER, ITEM> {
    fun getSectionHeader(): HEADER
    fun getSectionItems(): List<ITEM>
    /**
     * Only a nullable HEADER type can make this false.
     */
    fun hasHeader(): Boolean = getSectionHeader() != null
}
