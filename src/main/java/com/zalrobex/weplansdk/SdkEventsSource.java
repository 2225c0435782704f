package com.zalrobex.weplansdk;

/**
 * Subtype of NetworkSample that declares no members of its own.
 */
public interface SdkEventsSource extends NetworkSample {
}
