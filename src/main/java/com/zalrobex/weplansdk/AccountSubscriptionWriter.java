/*
 * Writes SIM subscription records: create takes a SimSubscription with account extra data, the
 * updates set coverage or a subscription id, and listing comes from SimSubscriptionProvider.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable;

public interface AccountSubscriptionWriter<T extends CallConfig> extends SimSubscriptionProvider<T> {

    void create(SimSubscription simSubscription,
                AccountExtraDataReadable accountExtraDataReadable);

    void updateSubscriptionCoverage(CallConfig callInfo,
                                    CoverageProvider coverageProvider);

    /**
     * Stores the subscription id on the given SIM record.
     */
    void updateSubscriptionId(T sim, int subscriptionId);
}
