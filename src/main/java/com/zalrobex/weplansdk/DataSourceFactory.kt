/*
 * Supplies the Listenable data source, a TetheringDataGenerator built on the given Context.
 */
package com.zalrobex.weplansdk

import android.content.Context

abstract class DataSourceFactory {

    companion object {

        fun createDataSource(context: Context): Listenable = TetheringDataGenerator(context)
    }

}
