/*
 * Builds the scheduler settings screen as a centered, padded column of five SchedulerSpinner rows:
 * ping, network speed and web browsing frequencies, plus test profiles for mobile and Wi-Fi
 * networks. Each row gets a map from enum ordinal to localized name, the current value's ordinal
 * as its selection, and one of the caller's Int callbacks. The composable keeps no state of its
 * own: current values come in as parameters and changes go out through the callbacks.
 */
package com.zalrobex.speedtest.ui.screen.scheduler

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.common.enums.SchedulerFrequency
import com.zalrobex.speedtest.common.enums.TestProfile
import com.zalrobex.speedtest.ui.navigation.TabItem
import com.zalrobex.speedtest.ui.shared.spinner.SchedulerSpinner
import com.zalrobex.speedtest.ui.theme.MyColor

@Composable
fun Scheduler(
    pingFrequency: SchedulerFrequency,
    networkSpeedFrequency: SchedulerFrequency,
    webBrowsingFrequency: SchedulerFrequency,
    wifiProfile: TestProfile,
    mobileProfile: TestProfile,
    onPingFrequencyValueChange: (position: Int) -> Unit,
    onNetworkSpeedFrequencyValueChange: (position: Int) -> Unit,
    onWebBrowsingFrequencyValueChange: (position: Int) -> Unit,
    onWifiProfileValueChanged: (position: Int) -> Unit,
    onMobileProfileValueChanged: (position: Int) -> Unit,
) {

    // Keys are ordinals, so they line up with the selectedOption values passed below. For example,
    // if pingFrequency is the entry at ordinal 2, the spinner is given 2, and key 2 holds that
    // entry's string. Reordering SchedulerFrequency entries changes which number stands for which
    // choice, so anything turning a position back into a frequency must use the same entries
    // order.
    val testFrequencyMap = SchedulerFrequency.entries.associate {
        it.ordinal to stringResource(it.stringId)
    }

    // Built the same way for TestProfile. Both profile spinners share this map, so the mobile and
    // Wi-Fi rows offer the same choices in the same order.
    val testProfileMap = TestProfile.entries.associate {
        it.ordinal to stringResource(it.nameId)
    }

    Box(
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), // Add horizontal padding here
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 24 dp spacer comes before each row and none after the last, so the spacing runs
            // from the top of the column through every gap between rows.
            Spacer(modifier = Modifier.height(24.dp))
            // The ping row takes its label and icon from the Ping tab item, so changing that tab
            // also changes this row; its callback is passed through unchanged.
            SchedulerSpinner(
                options = testFrequencyMap,
                selectedOption = pingFrequency.ordinal,
                label = stringResource(TabItem.Ping.label),
                labelIcon = rememberVectorPainter(TabItem.Ping.icon),
                showLabelIcon = true,
                spinnerIcon = rememberVectorPainter(Icons.Default.Add),
                spinnerIconColor = MyColor.pingPrimary,
                onClick = onPingFrequencyValueChange,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The network speed row reuses testFrequencyMap, so all three frequency spinners list
            // identical options.
            SchedulerSpinner(
                options = testFrequencyMap,
                selectedOption = networkSpeedFrequency.ordinal,
                label = stringResource(TabItem.NetworkSpeed.label),
                labelIcon = rememberVectorPainter(TabItem.NetworkSpeed.icon),
                showLabelIcon = true,
                spinnerIcon = rememberVectorPainter(Icons.Default.Add),
                spinnerIconColor = MyColor.speedPrimary,
                onClick = onNetworkSpeedFrequencyValueChange,
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The mobile profile spinner sits above the Wi-Fi one even though wifiProfile comes
            // first in the parameters. Profile spinners pass false for showLabelIcon, use the
            // outlined Add icon and bodyLarge text, and borrow the network speed color.
            SchedulerSpinner(
                options = testProfileMap,
                selectedOption = mobileProfile.ordinal,
                label = stringResource(id = R.string.network_selection),
                labelIcon = rememberVectorPainter(TabItem.NetworkSpeed.icon),
                showLabelIcon = false,
                spinnerIcon = rememberVectorPainter(Icons.Outlined.Add),
                spinnerIconColor = MyColor.speedPrimary,
                onClick = onMobileProfileValueChanged,
                modifier = Modifier.fillMaxWidth(),
                labelStyle = MaterialTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The Wi-Fi row differs from the mobile row only in its label, selection and callback,
            // so a style change to one profile row has to be repeated in the other.
            SchedulerSpinner(
                options = testProfileMap,
                selectedOption = wifiProfile.ordinal,
                label = stringResource(id = R.string.network_wifi_selection),
                labelIcon = rememberVectorPainter(TabItem.NetworkSpeed.icon),
                showLabelIcon = false,
                spinnerIcon = rememberVectorPainter(Icons.Outlined.Add),
                spinnerIconColor = MyColor.speedPrimary,
                onClick = onWifiProfileValueChanged,
                modifier = Modifier.fillMaxWidth(),
                labelStyle = MaterialTheme.typography.bodyLarge
            )

            Spacer(modifier = Modifier.height(24.dp))
            // The web browsing row is drawn last, below the profile rows, even though its
            // frequency parameter is listed with the other frequencies; it uses the web color and
            // the filled Add icon like the other frequency rows.
            SchedulerSpinner(
                options = testFrequencyMap,
                selectedOption = webBrowsingFrequency.ordinal,
                label = stringResource(TabItem.WebBrowsing.label),
                labelIcon = rememberVectorPainter(TabItem.WebBrowsing.icon),
                showLabelIcon = true,
                spinnerIcon = rememberVectorPainter(Icons.Default.Add),
                spinnerIconColor = MyColor.webPrimary,
                onClick = onWebBrowsingFrequencyValueChange,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
