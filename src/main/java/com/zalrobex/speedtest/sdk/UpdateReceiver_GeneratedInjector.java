/*
 * Declares the injection hook that Hilt_UpdateReceiver casts its component to.
 */
package com.zalrobex.speedtest.sdk;

public interface UpdateReceiver_GeneratedInjector {
    void injectUpdateReceiver(UpdateReceiver updateReceiver);
}
