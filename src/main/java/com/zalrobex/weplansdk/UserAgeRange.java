/*
 * Labelled age ranges from New to Year 1+. Labels for New through Year 1+ start with a digit from
 * 0 to 7, so sorting them as text keeps age order, while Future has no digit.
 */
package com.zalrobex.weplansdk;

enum UserAgeRange {
    New("0 - New"),
    Day2to7("1 - Day 2-7"),
    Week1to4("2 - Week 1-4"),
    Month1to3("3 - Month 1-3"),
    Month4to6("4 - Month 4-6"),
    Month7to9("5 - Month 7-9"),
    Month10to12("6 - Month 10-12"),
    Year1("7 - Year 1+"),
    Future("Future");

    private final String label;

    UserAgeRange(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
