/*
 * Empty abstract class; it declares no fields or methods, so subclasses inherit no behaviour.
 */
package com.zalrobex.utils.location.repository;

public abstract class LocationRepositoryBase {

}
