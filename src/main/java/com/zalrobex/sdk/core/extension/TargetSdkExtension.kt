package com.zalrobex.sdk.core.extension

import android.content.Context

/**
 * The target SDK the app declares (same value as the targetSdk property).
 */
fun Context.getTargetSdk(): Int = this.applicationInfo.targetSdkVersion
