/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package com.zalrobex.speedtest.common.service;

public abstract class ServiceBase {
}
