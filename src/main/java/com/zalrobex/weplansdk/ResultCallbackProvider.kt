/*
 * Adapts an error lambda and a success lambda into a Callback and starts through setCallback,
 * returning its Startable22.
 */
package com.zalrobex.weplansdk

interface ResultCallbackProvider : TypedStartable<Callback> {

    fun requestAsync(
        error: (code: Int, message: String) -> Unit,
        success: (data: Any?) -> Unit
    ): Startable22 {
        val callback = object : Callback {
            override fun onSuccess(data: Any?) {
                success(data)
            }

            override fun onError(code: Int, message: String) {
                error(code, message)
            }
        }

        // requestAsync and listen both end in setCallback; they differ only in how the Callback is
        // built.
        return setCallback(callback)
    }

    /**
     * Starts with the given callback, the form the data sender uses.
     */
    fun listen(callback: Callback): Startable22 = setCallback(callback)
}
