/*
 * Runs a Retrofit call off the calling thread and passes its outcome to a replaceable callback.
 * Successful responses hand their body to onSuccess. HTTP errors, transport failures and
 * exceptions thrown while handling a response go to onError. setCallback must be called before
 * start, or the result reaches the no-op callback and is lost.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import retrofit2.Call
import retrofit2.Response

class ApiRequest<T>(private val call: Call<T>) : ResultCallbackProvider {

    /**
     * Defaults to a no-op, so start can run before any callback is set; the result is then
     * dropped.
     */
    private var callback: Callback = NoOpCallback()

    override fun start() {
        doAsync {
            // Cloning means every start issues a fresh request, since a Retrofit Call can only be
            // executed once.
            call
                .clone()
                .enqueue(object : retrofit2.Callback<T> {
                    override fun onFailure(call: Call<T>, t: Throwable) {
                        // A transport failure is reported as an error, so a caller waiting on the
                        // result is released.
                        callback.onError(-1, t.message ?: "Unknown")
                    }

                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        try {
                            if (response.isSuccessful) {
                                callback.onSuccess(response.body())
                            } else {
                                callback.onError(response.code(), response.message())
                            }
                        } catch (e: Exception){
                            // Any exception here, including one thrown inside onSuccess, is
                            // reported as code -1.
                            callback.onError(-1, "Unknown")
                        }
                    }

                })
        }
    }

    override fun setCallback(callback: Callback): Startable22 {
        this.callback = callback
        // Returning this lets callers chain setCallback(...).start().
        return this
    }

    class NoOpCallback : Callback {
        override fun onSuccess(body: Any?) {
            // Do nothing
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            // Do nothing
        }
    }
}
