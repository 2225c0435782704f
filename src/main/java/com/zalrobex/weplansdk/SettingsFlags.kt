package com.zalrobex.weplansdk

/**
 * Declares no members of its own; it is a distinct type over StateFlags.
 */
interface SettingsFlags: StateFlags
