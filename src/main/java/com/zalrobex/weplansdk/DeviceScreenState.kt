/*
 * Adapts a power screen-state provider to ScreenStateSource by forwarding every read to it.
 */
package com.zalrobex.weplansdk

class DeviceScreenState(
    private val deviceScreenDataSource: PowerScreenStateProvider
) : ScreenStateSource {
    override fun getScreenState(): ScreenState = deviceScreenDataSource.getState()
}
