/*
 * Lists two power states as enum constants: PowerOn and PowerOff.
 */
package com.zalrobex.weplansdk;

public enum PowerEvent {
    PowerOn,
    PowerOff
}
