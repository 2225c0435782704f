/*
 * Holds two composable lambdas as fields of a singleton object, so each lambda instance is created
 * once and shared by every caller that reads it. The first draws a refresh icon, and the second
 * renders NetworkCard with fixed sample arguments.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.ConnectionType

object `ComposableSingletons$NetworkCardKt` {
    /**
     * No tint is given, so the icon takes the content colour of whatever surface it is placed in.
     */
    internal val lambda_1: @Composable () -> Unit = @Composable {
        Icon(
            //Refresh
            imageVector = Icons.Default.Refresh,
            contentDescription = stringResource(id = R.string.error_test_action_close),
        )
    }

    internal val lambda_2: @Composable () -> Unit = @Composable {
        // Passes true, the two waiting-message strings and ConnectionType.UNKNOWN by position,
        // plus an empty trailing lambda, so any callback NetworkCard fires does nothing here.
        NetworkCard(
            true,
            stringResource(id = R.string.network_card_waiting_message),
            stringResource(id = R.string.network_card_waiting_message_no_connection),
            ConnectionType.UNKNOWN
        ) {

        }
    }
}
