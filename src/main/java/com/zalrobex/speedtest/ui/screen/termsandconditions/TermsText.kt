/*
 * Renders a checkbox beside a sentence whose middle phrase is styled as a link. The sentence is
 * built as an AnnotatedString from string resources, with a tagged string annotation spanning only
 * the link phrase. A tap on the text finds the tapped character offset and checks it against that
 * annotation; only a hit calls onHyperlinkClick. The checkbox reports its own changes through
 * onCheckedChange.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R

/**
 * Composable that displays a row with a checkbox and a text with a hyperlink.
 *
 * @param checked The current state of the checkbox.
 * @param onCheckedChange A callback that is invoked when the checkbox state is changed.
 * @param onHyperlinkClick A callback that is invoked when the hyperlink text is clicked.
 */
@Composable
fun TermsText(checked: Boolean, onCheckedChange: (Boolean) -> Unit, onHyperlinkClick: () -> Unit) {
    // Built inside composition because stringResource and MaterialTheme colors are composable
    // reads. It is rebuilt on each recomposition.
    val styledText = buildAnnotatedString {
        // Base color for the whole text; never popped
        pushStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.onSurface
            )
        )

        // The space is appended before the annotation opens, so it is not clickable.
        append(stringResource(R.string.terms_are_you_agree_with) + " ")

        // The annotation's value is never read back; tap handling matches on the tag alone.
        val annotation = stringResource(R.string.text_is_a_hyperlink)

        pushStringAnnotation(
            tag = "terms_and_conditions",
            annotation = annotation
        )

        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                textDecoration = TextDecoration.Underline
            )
        ) {
            append(stringResource(R.string.terms_and_conditions))
        }

        // Closes the string annotation, since withStyle has already popped its own style. Closing
        // it here keeps the period outside the clickable range.
        pop()

        withStyle(
            style = SpanStyle(
                color = MaterialTheme.colorScheme.onSurface
            )
        ) {
            append(".")
        }
    }

    // The lookup finds annotations overlapping the single offset. For example, with a 20-character
    // lead-in and a 10-character link, offsets 20 to 29 match. Any other offset gives an empty
    // list, so nothing is called. Keying on styledText and the callback keeps the lambda current.
    val onTermsTextClick: (Int) -> Unit = remember(styledText, onHyperlinkClick) {
        { offset: Int ->
            styledText.getStringAnnotations(
                tag = "terms_and_conditions",
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                onHyperlinkClick()
            }
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A controlled checkbox: it shows the caller's value and changes only when the caller
        // passes a new one.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                uncheckedColor = MaterialTheme.colorScheme.onSurface,
                checkmarkColor = Color.White
            ),
        )

        ClickableText(
            text = styledText,
            onClick = onTermsTextClick,
            modifier = Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
