/*
 * Shows the terms-acceptance screen as a full-size box filled with the theme background color. It
 * passes the view model's dialog and checkbox state, and its event handlers, into
 * TermsAndConditions. The trailing lambda runs the final accept step.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
fun TermsAndConditionsScreen(viewModel: TermsAndConditionsViewModel, onNavigate: () -> Unit) {
    val scope = rememberCoroutineScope()

    Box(
        modifier =
            Modifier.fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
    ) {
        // The values are read from the view model's Compose state properties, so any change to
        // them recomposes this call.
        TermsAndConditions(
            showPrivacyDialog = viewModel.showPrivacyDialog,
            showTermsDialog = viewModel.showTermsDialog,
            termsChecked = viewModel.termsChecked,
            onPrivacyHyperlinkClick = viewModel::onPrivacyHyperlinkClick,
            onDismissPrivacyDialog = viewModel::onDismissPrivacyDialog,
            onTermsCheckedChange = viewModel::onTermsCheckedChange,
            onTermsHyperlinkClick = viewModel::onTermsHyperlinkClick,
            onTermsAccept = viewModel::onTermsAccept,
            onDismissTermsDialog = viewModel::onDismissTermsDialog
        ) {
            // Launched in the composition's scope because onAccept suspends. onNavigate runs only
            // after onAccept returns. If the screen leaves composition first, the scope is
            // cancelled and no navigation happens.
            scope.launch {
                viewModel.onAccept()
                onNavigate()
            }
        }
    }
}
