/*
 * Renders the top bar's legend button as a callable composable: a tap writes true into the shared
 * legend-visibility state, and the icon's content description comes from a string resource.
 */
package com.zalrobex.speedtest.ui.screen.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.zalrobex.speedtest.R

internal class TestScreenTopBarContent(
    private val legendVisibleDelegate: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // remember has no keys, so the first click lambda is kept across recompositions and keeps
        // writing to the state holder seen at first composition.
        IconButton(onClick = remember { { legendVisibleDelegate.value = true } }) {
            Icon(
                imageVector = legendIcon(),
                contentDescription = stringResource(
                    id = R.string.test_screen_cd_legend
                ),
            )
        }
    }
}
