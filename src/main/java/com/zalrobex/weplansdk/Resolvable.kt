package com.zalrobex.weplansdk

/**
 * isInactive is always the negation of this value, so only this needs overriding.
 */
interface Resolvable {

    /**
     * Represents a resolved data value
     */
    val data: Any?

    /**
     * Returns if the resolved data value is active
     */
    val isActive: Boolean

    /**
     * Returns if the resolved data value is inactive
     */
    val isInactive: Boolean get() = !isActive

    /**
     * Returns if the resolved data value is expired; only exit statuses are
     */
    val isExpired: Boolean get() = false
}
