/*
 * Empty abstract class with no members, giving extending classes a common supertype only.
 */
package com.zalrobex.weplansdk;

public abstract class AbstractEvent {

}
