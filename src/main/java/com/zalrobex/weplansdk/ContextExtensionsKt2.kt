/*
 * Lets any Context get the SDK's ChannelManager from ServiceManagerProvider.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getSdkController(): ChannelManager = ServiceManagerProvider.getProvider(this)
