/*
 * Renders one legend entry from a LegendData, choosing one of two row layouts by its secondary
 * flag. LegendItem resolves the title and description string resources and passes the resulting
 * strings down. Both layouts show these as one text with a bold "title: " prefix. Main rows lead
 * with a tinted icon, while secondary rows are indented and lead with a middle dot.
 */
package com.zalrobex.speedtest.ui.shared.legend

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalrobex.speedtest.data.data.LegendData

@Composable
fun LegendItem(legendData: LegendData) {
    // Secondary entries never read icon or iconColor.
    if (legendData.secondary) {
        LegendSecondaryItem(
            stringResource(legendData.title),
            stringResource(legendData.description)
        )
    } else {

        // A main entry needs a non-null icon, because the !! throws NullPointerException
        // otherwise. A null iconColor falls back to the theme's onSurface color.
        LegendMainItem(
            stringResource(legendData.title),
            stringResource(legendData.description),
            legendData.icon!!,
            legendData.iconColor ?: MaterialTheme.colors.onSurface
        )
    }
}

@Composable
private fun LegendMainItem(
    title: String, description: String, icon: ImageVector, iconColor: Color
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative, so the text alone carries the
        // meaning.
        Icon(
            imageVector = icon,
            tint = iconColor,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = buildAnnotatedString {
                // Only the title and the ": " separator get the 14sp bold span, and the
                // description keeps the body1 style. For example, "Ping" and "latency" show as
                // "Ping: latency" with "Ping: " in bold.
                withStyle(
                    style = SpanStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(title)
                    append(": ")
                }
                append(description)
            },
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
private fun LegendSecondaryItem(
    title: String, description: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This fixed 40dp indent shifts secondary rows to the right of main rows.
        Spacer(modifier = Modifier.width(40.dp))
        Text(
            text = "·",
            style = MaterialTheme.typography.body2
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = buildAnnotatedString {
                // Unlike the main item, this span sets no font size, so the title keeps body1's
                // size and only becomes bold.
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(title)
                    append(": ")
                }
                append(description)
            },
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body1
        )
    }

}
