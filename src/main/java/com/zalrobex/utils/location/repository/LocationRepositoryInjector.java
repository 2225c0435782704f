/*
 * Supplies a WeplanLocationRepository to callers through its single getter method.
 */
package com.zalrobex.utils.location.repository;

import com.zalrobex.utils.location.domain.WeplanLocationRepository;

public interface LocationRepositoryInjector {

    WeplanLocationRepository getLocationRepository();

}
