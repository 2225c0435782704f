package com.zalrobex.weplansdk;

import java.util.List;

/**
 * Each save also records the SIM subscription the network data belongs to.
 */
public interface DataRepository extends SdkRepository {

    void save(CellSnapshot6 data, SimSubscription2 simSubscription);

    /**
     * The same save for a subscription typed by its base interface (always a SimSubscription2).
     */
    default void save(CellSnapshot6 data, SimSubscription simSubscription) {
        save(data, (SimSubscription2) simSubscription);
    }
    int deleteById(List idList);
}
