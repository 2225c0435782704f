/*
 * Reads location settings as the typed subtype T and writes them back; update accepts any
 * WeplanLocationSettings, not only T.
 */
package com.zalrobex.utils.location.repository.datasource;

import com.zalrobex.utils.location.domain.model.WeplanLocationSettings;

public interface LocationSettingsDataSource<T extends WeplanLocationSettings> {

    T get();

    void update(WeplanLocationSettings settings);

}
