/*
 * Builds the coverage-info notification's label by inserting the base class's coverage text into
 * the notification_coverage_title string resource.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

class CoverageNotification(context: Context): BaseCoverageNotification(
    context,
    SdkNotificationKind.CoverageInfo
) {

    private val resourceContext: Context = context

    override fun getCoverageLabel(coverage: CoverageType2): String = resourceContext.resources.getString(
        R.string.notification_coverage_title, getCoverageText(coverage)
    )
}
