package com.zalrobex.weplansdk

/**
 * Declares no members of its own; it is a distinct type over StateFlags.
 */
interface SettingsFlags: StateFlags {

    /**
     * Used when no settings were parceled: the unknown state flags.
     */
    object Unknown : SettingsFlags, StateFlags by StateFlags.UnknownStateFlags
}
