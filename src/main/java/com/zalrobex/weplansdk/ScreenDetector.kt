package com.zalrobex.weplansdk

/**
 * The device registry's screen source: ScreenStateProvider, which reports screen on/off (the
 * registry builds it under this name, nothing else builds it).
 */
internal typealias ScreenDetector = ScreenStateProvider
