package com.zalrobex.weplansdk

import android.content.Context

/**
 * Returns the Gateway that ServiceLocator provides for this context.
 */
fun Context.getSdkRepository(): Gateway = ServiceLocator.getService(this)
