/*
 * Supplies a current config as ElapsedStats and a default config as ParcelDataReader.
 */
package com.zalrobex.weplansdk;

public interface ConfigProvider {
    ElapsedStats getCurrentConfig();
    ParcelDataReader getDefaultConfig();
}
