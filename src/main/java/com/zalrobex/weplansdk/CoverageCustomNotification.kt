package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

/**
 * The coverage notification with the host's own texts: the coverage icon follows the data
 * subscription as in the other coverage kinds, while title and body come from the kind.
 */
class CoverageCustomNotification(
    context: Context,
    private val kind: SdkNotificationKind.CoverageCustom
) : BaseCoverageNotification(context, kind) {

    override fun getCoverageLabel(coverage: CoverageType2): String = kind.sdkNotificationInfo.title

    override fun getBodyText(): String = kind.sdkNotificationInfo.body
}
