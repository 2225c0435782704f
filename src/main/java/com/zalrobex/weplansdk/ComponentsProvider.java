/*
 * Gathers the event data, KPI, repository, toggle, gateway and settings providers behind one
 * access point.
 */
package com.zalrobex.weplansdk;

public interface ComponentsProvider {
    EventDataProvider getEventDataProvider();
    CellKpiProvider getKpiProvider();
    RepositoryProvider getRepositoryProvider();
    ToggleProvider getToggleProvider();
    Gateway getGateway();
    SettingsProvider getSettingsProvider();
}
