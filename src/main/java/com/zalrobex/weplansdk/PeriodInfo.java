/*
 * Marks a DatedPeriod as period info without adding any members.
 */
package com.zalrobex.weplansdk;

public interface PeriodInfo extends DatedPeriod {
}
