/*
 * Empty abstract class; extending it adds no state or behaviour.
 */
package com.zalrobex.weplansdk;

public abstract class GaugeBase {

}
