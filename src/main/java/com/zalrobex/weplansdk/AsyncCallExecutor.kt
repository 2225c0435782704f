/*
 * Runs a Retrofit call asynchronously and passes its outcome to one replaceable Callback. A
 * success gives onSuccess with the body, an HTTP error gives onError with its status code, and a
 * failure or exception gives onError with -1.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import retrofit2.Call
import retrofit2.Response

internal class AsyncCallExecutor(private val call: Call<Any>) : ResultCallbackProvider {

    class NoOpCallback : Callback {
        override fun onSuccess(value: Any?) {}
        override fun onError(code: Int, message: String?) {}
    }

    /**
     * Read when the result arrives, not when start runs, so the latest setCallback wins. The no-op
     * default drops results when none was set.
     */
    private var callback: Callback = NoOpCallback()

    override fun start() {
        doAsync {
            // A Retrofit Call can run only once, so each start enqueues a fresh clone.
            call.clone().enqueue(object : retrofit2.Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    callback.onError(-1, t.message ?: "Unknown")
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    try {
                        if (response.isSuccessful) {
                            callback.onSuccess(response.body())
                        } else {
                            callback.onError(response.code(), response.message())
                        }
                    } catch (e: Exception) {
                        callback.onError(-1, "Unknown")
                    }
                }
            })
        }
    }

    override fun setCallback(callback: Callback): Startable22 {
        this.callback = callback
        return this
    }
}
