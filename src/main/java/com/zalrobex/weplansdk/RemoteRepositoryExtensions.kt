package com.zalrobex.weplansdk

/**
 * Runs the callback when the remote config changes, for listeners that need no config value.
 */
fun RemoteRepository.addChangeListener(callback: () -> Unit) = addListener { callback() }
