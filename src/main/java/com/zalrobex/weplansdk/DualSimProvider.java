/*
 * Source of a SimSubscription list that also tells whether the device is dual SIM.
 */
package com.zalrobex.weplansdk;

public interface DualSimProvider extends SimSubscriptionProvider<SimSubscription> {
    boolean isDualSim();
}
