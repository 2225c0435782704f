package com.zalrobex.weplansdk;

import java.util.List;

public interface CellListProvider {

    /**
     * Returns the current list of SIM subscriptions.
     */
    List<SimSubscription> getSubscriptions();
}
