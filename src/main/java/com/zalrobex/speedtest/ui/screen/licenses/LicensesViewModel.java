/*
 * Declares a view model with no members beyond one public constant set to 0.
 */
package com.zalrobex.speedtest.ui.screen.licenses;

import androidx.lifecycle.ViewModel;

public final class LicensesViewModel extends ViewModel {
  public static final int $stable = 0;
}
