package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Lists SIM subscriptions, typed by the kind of entry the source holds.
 */
public interface SimSubscriptionProvider<T> {
    List<T> getSimSubscriptionList();
}
