/*
 * Single-method interface that reports the current channel as a ToggleState.
 */
package com.zalrobex.weplansdk;

public interface ActiveChannelProvider {
    ToggleState getChannel();
}
