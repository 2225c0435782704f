package com.zalrobex.weplansdk;

/**
 * Signal level, dBm and ASU with battery status, timestamp and cell type.
 */
public interface CellSignalSnapshot {

    int getLevel();
    int getDbm();
    int getAsuLevel();
    BatteryStatus getBatteryStatus();
    long getTimestamp();
    int getCellType();
}
