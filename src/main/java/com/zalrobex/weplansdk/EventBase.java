/*
 * Empty abstract class with no declared fields, constructors or methods.
 */
package com.zalrobex.weplansdk;

public abstract class EventBase {

}
