/*
 * Parses the string as HTML into styled text, using compact mode for block spacing.
 */
package com.zalrobex.sdk.stats.view.utils

import android.text.Html
import android.text.Spanned

fun String.toSpannedText(): Spanned {
    return Html.fromHtml(
        this,
        Html.FROM_HTML_MODE_COMPACT
    )
}
