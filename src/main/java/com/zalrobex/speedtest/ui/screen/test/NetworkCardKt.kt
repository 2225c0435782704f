/*
 * Shows the current network connection on a rounded card, or, when location is off, a message and
 * a button that reports taps back to the caller. NetworkCard checks locationEnabled and hands the
 * work to one of two private composables. ConnectionInfoContent picks an icon from the connection
 * type and shows string resources in place of empty text. Nothing is remembered between
 * recompositions: every value comes in as a parameter, and the only output is the onClick
 * callback.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.ConnectionType
import com.zalrobex.speedtest.ui.theme.MyAppTheme

/**
 * The caller owns all data and must supply fresh values on each recomposition; connection and name
 * are shown only when locationEnabled is true, and onClick fires only from the location-disabled
 * button.
 */
@Composable
fun NetworkCard(
    locationEnabled: Boolean,
    connection: String,
    name: String,
    connectionType: ConnectionType,
    onClick: () -> Unit,
) {
    // Only the bottom corners of this surface are rounded, and it is painted with the background
    // colour, while the inner card is rounded on all four corners.
    Surface(
        shape = RoundedCornerShape(
            bottomStart = 16.dp,
            bottomEnd = 16.dp,
            topEnd = 0.dp,
            topStart = 0.dp
        ),
        color = MaterialTheme.colorScheme.background
    ) {
        Card(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = Color.White
            )
        ) {
            // Without location, connection and name are not shown at all, even if they are
            // non-empty.
            if (locationEnabled) {
                ConnectionInfoContent(
                    type = connectionType,
                    connection = connection,
                    name = name
                )
            } else {
                // The caller's callback is wrapped in a new lambda here, so the button always
                // invokes whatever onClick this composition received.
                LocationDisabledContent(onClick = { onClick() })
            }
        }
    }
}

@Composable
private fun LocationDisabledContent(onClick: () -> Unit) {
    Box (contentAlignment = Alignment.Center){
        // The row is centred in both axes, so the text column and the 50 dp button sit side by
        // side in the middle of the card, with 24 dp above and below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(id = R.string.no_connection),
                    style = MaterialTheme.typography.titleMedium
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = stringResource(id = R.string.connection_details_subtitle),
                    style = MaterialTheme.typography.bodyMedium
                )

            }

            FilledIconButton(
                onClick = onClick,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .size(50.dp),
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = Color.White,
                    contentColor = MaterialTheme.colorScheme.primary
                )
            ) {

            }
        }
    }

}

@Composable
private fun ConnectionInfoContent(type: ConnectionType, connection: String, name: String) {

    Column(
        modifier = Modifier
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // This when is an expression with no else branch, so any new ConnectionType entry forces a
        // branch here; UNKNOWN shares the Wi-Fi icon.
        val icon = when (type) {
            ConnectionType.UNKNOWN -> Icons.Default.Wifi
            ConnectionType.WIFI -> Icons.Default.Wifi
            ConnectionType.MOBILE -> Icons.Default.SignalCellularAlt
        }

        // A null content description leaves the icon unannounced by accessibility services; the
        // text below carries the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(30.dp)
        )

        Spacer(modifier = Modifier.height(8.dp))

        // ifEmpty swaps in the resource only for a zero-length string, so "" shows the
        // no-connection text, but " " is displayed as it is.
        val conn = connection.ifEmpty { stringResource(id = R.string.no_connection) }

        Text(
            text = conn,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Same rule as above: an empty name becomes the no-name resource text, while any non-empty
        // value is shown unchanged.
        val connectionName = name.ifEmpty { stringResource(id = R.string.connection_no_name) }

        Text(
            text = connectionName,
            style = MaterialTheme.typography.bodyMedium
        )

    }

}

@Composable
@Preview
fun NetworkCardPreview() {
    MyAppTheme {
    }
}
