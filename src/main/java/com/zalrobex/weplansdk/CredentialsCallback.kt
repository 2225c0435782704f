package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CredentialsCallback(
    private val onSuccess: (Boolean) -> Unit,
    private val onError: () -> Unit
) : Callback<Any> {

    /**
     * Invoked when a network exception occurred talking to the server or when an unexpected
     * exception occurred creating the request or processing the response.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Logger.Log.tag("Credentials").info("Error")
        // onError takes no arguments, so the throwable is only used for logging, not passed on.
        onError()
    }

    /** Invoked for a received HTTP response. */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        Logger.Log.tag("Credentials").info("On Response: ${response.isSuccessful.toString()}")
        // Non-2xx responses also land here and reach onSuccess with false, not onError.
        onSuccess(response.isSuccessful.toString().toBoolean())
    }
}
