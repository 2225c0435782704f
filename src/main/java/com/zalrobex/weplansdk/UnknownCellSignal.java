/*
 * Supplies a signal reading for when no measured one exists. Level, dBm and ASU all return
 * Integer.MAX_VALUE, and the type comes from the CellSignalStat default.
 */
package com.zalrobex.weplansdk;

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat;
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat;

final class UnknownCellSignal implements CellSignalStat {

    public static final UnknownCellSignal INSTANCE = new UnknownCellSignal();

    private UnknownCellSignal() {
    }

    @Override
    public int getLevel() {
        // Integer.MAX_VALUE lies outside any real reading, so callers can tell this value apart
        // from measured ones.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getDbm() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getAsuLevel() {
        return Integer.MAX_VALUE;
    }

    @Override
    public CellTypeStat getType() {
        return CellSignalStat.DefaultImpls.getType(this);
    }
}
