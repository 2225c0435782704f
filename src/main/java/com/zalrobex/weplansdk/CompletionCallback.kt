/*
 * Callbacks for progress ticks, completion and errors, each a no-op unless overridden.
 */
package com.zalrobex.weplansdk

interface CompletionCallback {

    fun onTick(elapsedTime: Long) {}
    fun onEnd() {}
    fun onError(throwable: Throwable) {}
}
