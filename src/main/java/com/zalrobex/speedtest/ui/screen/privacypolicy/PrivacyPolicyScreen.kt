/*
 * Lays out the privacy policy screen: the policy web view takes all the height left over, and
 * beneath it sit a data-collection switch and a copy-ID button. Every value and event goes through
 * PrivacyPolicyViewModel. The switch reads dataCollectionChecked and reports changes back to the
 * view model, and each button hands its click to a view model method. The view model's showDialog,
 * close and deactivate handlers drive the confirmation dialog, so the screen keeps no state of its
 * own.
 */
package com.zalrobex.speedtest.ui.screen.privacypolicy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.navigation.NavItem
import com.zalrobex.speedtest.ui.shared.bar.TopBar

/**
 * The privacy policy page, then the data-collection switch and the button that copies the user
 * ID. Switching off asks first (DataCollectionDialog).
 */
@Composable
fun PrivacyPolicyScreen(viewModel: PrivacyPolicyViewModel, onMenuClick: () -> Unit) {
    // Starts as true until the flow first emits, so the switch shows on before the stored value
    // arrives.
    val dataCollection by viewModel.dataCollectionChecked.collectAsState(true)
    Scaffold(
        topBar = { TopBar(stringResource(NavItem.PrivacyPolicy.label!!), onMenuClick) }
    ) { paddingValues ->
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // weight(1f) gives the web view whatever height the switch row and button leave, so
            // those two stay pinned at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                PrivacyWebView()
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.data_collection), modifier = Modifier.weight(1f))
                Switch(checked = dataCollection, onCheckedChange = viewModel::onDataCollectionCheckedChange)
            }
            OutlinedButton(
                onClick = viewModel::onCopyId,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                Text(text = stringResource(R.string.copy_user_id))
            }
        }
        // Drawn after the Column inside the Scaffold content, so it sits above the page; it gets
        // viewModel.showDialog together with the view model's close and deactivate handlers.
        DataCollectionDialog(viewModel.showDialog, viewModel::onCloseDialog, viewModel::onDeactivate)
    }
}
