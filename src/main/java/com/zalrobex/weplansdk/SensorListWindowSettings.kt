package com.zalrobex.weplansdk

/**
 * Settings of the window over which sensor events are listed; the SDK reads no value of them
 * here, so they are kept only as the type SerializerRegistry names.
 */
interface SensorListWindowSettings
