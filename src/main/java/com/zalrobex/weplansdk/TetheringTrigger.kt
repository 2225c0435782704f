/*
 * Emits the repository's current SimType each time the listenable notifies. The callback is
 * created once, so the same reference added in startMonitoring is the one removed in
 * stopMonitoring.
 */
package com.zalrobex.weplansdk

class TetheringTrigger(
    private val tetheringRepository: Listenable
): EventSource2<SimType>() {

    override fun getStatusHistory(): DataEventType = DataEventType.Tethering

    private val callbackLazy: Lazy<() -> Unit> = lazy {
        {
            dispatchEvent(tetheringRepository.getSimType())
        }
    }

    private val callback by callbackLazy

    override fun startMonitoring() {
        tetheringRepository.addListener(callback)
    }

    override fun stopMonitoring() {
        tetheringRepository.removeListener(callback)
    }

}
