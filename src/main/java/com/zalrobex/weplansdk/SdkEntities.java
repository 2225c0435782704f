/*
 * Collects the entity classes for account info, SIM and temporal id records into a single static
 * array.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.core.repository.sqlite.user.model.AccountInfoEntity;
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSimEntity;
import com.zalrobex.sdk.core.repository.sqlite.user.model.TemporalIdEntity;

public abstract class SdkEntities {

    public static final Class[] ENTITIES = {
            AccountInfoEntity.class,
            SdkSimEntity.class,
            TemporalIdEntity.class
    };
}
