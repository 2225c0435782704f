package com.zalrobex.weplansdk

interface SdkStateListener {

    fun start() = Unit

    fun onConfigChanged(videoQuality: VideoQuality)

    fun onSettingsChanged(playerState: PlayerState)

    /**
     * Optional, like start; by default it does nothing.
     */
    fun onReady() = Unit

}
