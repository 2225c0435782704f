/*
 * Supplies a coverage notification whose label is always the same default title string from
 * resources, whatever coverage value it is asked for.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

class CoverageDefaultNotification(private val ctx: Context) :
    BaseCoverageNotification(ctx, SdkNotificationKind.CoverageDefault) {

    override fun getCoverageLabel(coverage: CoverageType2): String {
        return ctx.resources.getString(R.string.notification_coverage_default_title)
    }
}
