package com.zalrobex.weplansdk

/**
 * Options of an SDK plugin. A plugin group extends Group.Base (DefaultPlugin adds nothing to it).
 */
interface PluginOptions {

    interface Group : PluginOptions {

        open class Base : Group
    }
}
