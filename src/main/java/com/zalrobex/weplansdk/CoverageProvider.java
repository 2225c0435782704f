/*
 * Gives cell coverage and network coverage, both as CoverageType2.
 */
package com.zalrobex.weplansdk;

public interface CoverageProvider {
    CoverageType2 getCellCoverage();

    CoverageType2 getNetworkCoverage();
}
