/*
 * Lays out a stateless welcome screen with an icon, a heading, the privacy notice, a location
 * image that takes up spare height, the terms text and a continue button. All state comes in as
 * parameters and every interaction goes out through callbacks, so the caller owns which dialog is
 * open and whether the terms are checked. Two web-view dialogs, one for the privacy policy and one
 * for the terms of use, are placed beside the column and appear only while their flags are true.
 */
package com.zalrobex.speedtest.ui.screen.termsandconditions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrobex.speedtest.R
import com.zalrobex.speedtest.ui.shared.button.WelcomeButton

/**
 * Each show flag has a matching dismiss callback; onTermsAccept comes from the terms dialog's
 * accept button, while onAccept comes from the continue button.
 */
@Composable
internal fun TermsAndConditions(
    showPrivacyDialog: Boolean,
    showTermsDialog: Boolean,
    termsChecked: Boolean,
    onPrivacyHyperlinkClick: () -> Unit,
    onDismissPrivacyDialog: () -> Unit,
    onTermsCheckedChange: (Boolean) -> Unit,
    onTermsHyperlinkClick: () -> Unit,
    onTermsAccept: () -> Unit,
    onDismissTermsDialog: () -> Unit,
    onAccept: () -> Unit,
) {
    // Both dialogs are always composed; openDialog alone decides whether each is shown.
    WebViewDialog(
        openDialog = showPrivacyDialog,
        showAcceptButton = false,
        url = stringResource(R.string.privacy_policy_url),
        onClose = onDismissPrivacyDialog,
    )

    // Terms acceptance is reported through onAccept, when the dialog's accept button is tapped.
    WebViewDialog(
        openDialog = showTermsDialog,
        showAcceptButton = true,
        url = stringResource(R.string.terms_of_use_url),
        onClose = onDismissTermsDialog,
        onAccept = onTermsAccept
    )

    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_run_icon),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.welcome), style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.height(24.dp))
        PrivacyText(onPrivacyHyperlinkClick)

        // Because of its weight, this takes the height left after the fixed-size children, so the
        // terms text and button are placed below it.
        LocationImage()

        TermsText(
            checked = termsChecked,
            onCheckedChange = onTermsCheckedChange,
            onHyperlinkClick = onTermsHyperlinkClick
        )

        Spacer(modifier = Modifier.height(8.dp))
        // enabled follows termsChecked, so the continue action depends on the caller storing the
        // value it receives through onTermsCheckedChange.
        WelcomeButton(
            label = stringResource(id = R.string.welcome_continue),
            enabled = termsChecked,
            onClick = onAccept,
        )
    }
}
