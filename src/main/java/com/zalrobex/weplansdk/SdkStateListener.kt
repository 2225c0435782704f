package com.zalrobex.weplansdk

interface SdkStateListener {

    fun start()

    fun onConfigChanged(videoQuality: VideoQuality)

    fun onSettingsChanged(playerState: PlayerState)

    /**
     * The only optional callback here; by default it does nothing.
     */
    fun onReady() = Unit

}
