/*
 * Builds one centered sentence made of the privacy notice text, an underlined primary-colored link
 * phrase and a period, and invokes the callback only when a tap lands on the link phrase.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.zalrobex.speedtest.R

@Composable
fun PrivacyText(onHyperlinkClick: () -> Unit) {
    // Serves only as the annotation tag for finding the link span; the URL stored under it is not
    // read on tap.
    val clickableUrl = "privacy_policy"
    val text = buildAnnotatedString {
        pushStyle(style = SpanStyle(color = MaterialTheme.colorScheme.onSurface))
        append(stringResource(R.string.privacy_notice))
        append(" ")

        pushStringAnnotation(
            tag = clickableUrl,
            annotation = stringResource(R.string.privacy_policy_url)
        )

        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.privacy_policy))
        }

        // Closes the link annotation
        pop()

        // The pop closed only the annotation, so the first onSurface style is still open; this
        // nested push keeps the period the same color.
        pushStyle(style = SpanStyle(color = MaterialTheme.colorScheme.onSurface))
        append(".")
    }

    ClickableText(
        text = text,
        style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center),
    ) { offset ->
        text.getStringAnnotations(tag = clickableUrl, start = offset, end = offset)
            .firstOrNull()
            ?.let {
                // Taps on the notice or on the period find no annotation at their offset and do
                // nothing.
                onHyperlinkClick()
            }
    }
}
