/*
 * Two callbacks: onSdkInit with no arguments, and onSdkError carrying a WeplanSdkException.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.weplansdk.init.WeplanSdkException;

public interface WeplanSdkCallback {
    void onSdkError(WeplanSdkException weplanSdkException);

    void onSdkInit();
}
