/*
 * Abstract method that takes TestDataRepositoryImpl and returns TestDataRepository, pairing that
 * implementation with the interface.
 */
package com.zalrobex.speedtest.di;

import com.zalrobex.speedtest.data.implementation.TestDataRepositoryImpl;
import com.zalrobex.speedtest.domain.repository.TestDataRepository;

public abstract class DatabaseBinds {

    public abstract TestDataRepository bindTestDataRepository(TestDataRepositoryImpl implementation);

}
