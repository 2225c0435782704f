/*
 * Declares two abstract methods that pair implementations with interfaces.
 * PreferencesRepositoryImpl is returned as PreferencesRepository, and
 * WorkManagerSchedulerRepositoryImpl as WorkManagerSchedulerRepository. Neither method has a body
 * here.
 */
package com.zalrobex.speedtest.di;

import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepository;
import com.zalrobex.speedtest.common.service.WorkManagerSchedulerRepositoryImpl;
import com.zalrobex.speedtest.data.implementation.PreferencesRepositoryImpl;
import com.zalrobex.speedtest.domain.repository.PreferencesRepository;

public abstract class SystemBinds {

    public abstract PreferencesRepository bindDataStoreRepository(PreferencesRepositoryImpl implementation);

    public abstract WorkManagerSchedulerRepository bindWorkManagerSchedulerRepository(WorkManagerSchedulerRepositoryImpl implementation);
}
