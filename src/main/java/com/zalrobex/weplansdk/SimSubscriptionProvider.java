package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Lists SIM subscriptions as a raw, untyped list.
 */
public interface SimSubscriptionProvider {
    List getSimSubscriptionList();
}
