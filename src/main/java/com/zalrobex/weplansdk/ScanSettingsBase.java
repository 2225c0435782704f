/*
 * Empty abstract class that adds no members to its subclasses.
 */
package com.zalrobex.weplansdk;

public abstract class ScanSettingsBase {

}
