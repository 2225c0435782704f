/*
 * Repository that saves a MobilitySample for a subscription and deletes stored entries by a list
 * of ids.
 */
package com.zalrobex.weplansdk;

import java.util.List;

public interface LocationDataRepository extends SdkRepository {
    void save(MobilitySample data, SimSubscription2 simSubscription);
    int deleteById(List idList);
}
